/*
 * Waits for AdManager to report ad readiness, then preloads pause and banner ads against the
 * resolved activity until the pause pool holds at least two and the banner pool at least one.
 */
package app.screens

import android.app.Activity
import android.content.Context
import com.zalsara.tv.hub.app.AdManager
import com.zalsara.tv.hub.app.findActivity
import kotlinx.coroutines.delay

internal suspend fun MediaDetailAdLoader(context: Context) {
    val ready = AdManager.awaitInitializedForAds(context = context, waitForDelay = true)
    // The readiness wait runs before this check, so a context without an activity still suspends
    // first.
    val activity = context.findActivity() ?: return
    if (!ready) return
    // Keep preloading until both ad pools are filled, retrying every 10 seconds.
    while (true) {
        val pauseOk = AdManager.pauseAdPoolSize() >= 2
        if (pauseOk && AdManager.bannerAdPoolSize("YOUR_BANNER_AD_SLOT_ID") >= 1) break
        // Both preloads run on each pass, even when one pool is already full.
        AdManager.preloadPauseAd(activity)
        AdManager.preloadBannerAd(activity, "YOUR_BANNER_AD_SLOT_ID")
        delay(10_000)
    }
}
