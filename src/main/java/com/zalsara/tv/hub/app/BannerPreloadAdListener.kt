/*
 * Receives render and display events for one preloaded banner express ad and turns a successful
 * render into a BannerAdHolder appended to the caller's list. Whether rendering succeeds or fails,
 * the slot is removed from AdManager.bannerPreloadingSlots; success also runs the optional
 * onRendered hook.
 */
package com.zalsara.tv.hub.app

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

internal class BannerPreloadAdListener(
    private val slotId: String,
    private val ad: TTNativeExpressAd,
    private val holders: MutableList<AdManager.BannerAdHolder>,
    private val onRendered: (() -> Unit)?
) : TTNativeExpressAd.AdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {}

    override fun onAdDismiss() {
        AdManager.logToFile("Preloaded banner dismiss: $slotId")
    }

    override fun onAdShow(view: View?, type: Int) {
        AdManager.logToFile("Preloaded banner show: $slotId")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdManager.logToFile("Preloaded banner render FAIL: msg=$msg, code=$code, slot=$slotId")
        AdManager.bannerPreloadingSlots.remove(slotId)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        AdManager.logToFile("Preloaded banner render SUCCESS: ${width}x$height, slot=$slotId")
        // Falls back to the ad's own express view when the callback passes null; if both are null
        // no holder is added, but the slot is still released and onRendered still runs.
        val adView = view ?: ad.expressAdView
        if (adView != null) {
            val holder = AdManager.BannerAdHolder(adView, width, height)
            holders.add(holder)
        }
        AdManager.bannerPreloadingSlots.remove(slotId)
        onRendered?.invoke()
    }
}
