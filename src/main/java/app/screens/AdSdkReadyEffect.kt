/*
 * Suspends until AdManager reports ad readiness, passing the privacy bypass flag along, and stores
 * the Boolean result in the given state.
 */
package app.screens

import android.content.Context
import com.zalsara.tv.hub.app.AdManager

@Suppress("unused")
private suspend fun AdSdkReadyEffect(appContext: Context, bypassPrivacy: Boolean, out: androidx.compose.runtime.MutableState<Boolean>) {
    out.value = AdManager.awaitInitializedForAds(appContext, bypassPrivacy)
}
