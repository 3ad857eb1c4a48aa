/*
 * Suspend task that asks AdManager to prewarm all page ads, only when enabled and an activity is
 * present.
 */
package app.screens

import android.app.Activity
import com.zalsara.tv.hub.app.AdManager

class PrewarmAdsCoroutine(
    private val prewarmEnabled: Boolean,
    private val activity: Activity?
) {
    suspend fun run() {
        if (prewarmEnabled) {
            activity?.let { AdManager.prewarmAllPageAds(it) }
        }
    }
}
