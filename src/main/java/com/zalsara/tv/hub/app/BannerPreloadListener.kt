/*
 * Handles the load result of a banner preload request. On success it takes only the first returned
 * ad, attaches the download listener and a BannerPreloadAdListener, and starts rendering, so the
 * holder list is filled later from the render callback.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

internal class BannerPreloadListener(
    private val slotId: String,
    private val activity: Activity,
    private val holders: MutableList<AdManager.BannerAdHolder>,
    private val onRendered: (() -> Unit)?
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, msg: String?) {
        AdManager.logToFile("Preload banner FAIL for slotId=$slotId: code=$code, msg=$msg")
        AdManager.bannerPreloadingSlots.remove(slotId)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        val ad = ads?.firstOrNull()
        if (ad != null) {
            AdManager.registerDownloadListener(ad, activity)
            ad.setExpressInteractionListener(
                BannerPreloadAdListener(slotId, ad, holders, onRendered)
            )
            ad.render()
        } else {
            // A null or empty result ends the preload here, clearing the slot's in-progress mark
            // as the error path does.
            AdManager.bannerPreloadingSlots.remove(slotId)
        }
    }
}
