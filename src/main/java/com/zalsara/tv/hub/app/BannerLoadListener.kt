/*
 * Handles a banner request's result with one level of fallback: a load error retries the same slot
 * through loadNativeExpressAd with BannerFallbackListener, and that listener's own error ends in
 * failAction. A successful load on either path passes only the first ad to
 * AdManager.handleExpressBannerAd, while a null or empty list goes straight to failAction with no
 * retry.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.view.View
import app.screens.AdRunnable
import app.screens.FailCallbackRunnable
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

// ==========================================
// Banner 广告加载监听器
// ==========================================
class BannerLoadListener(
    private val ttAdNative: TTAdNative,
    private val slot: AdSlot,
    private val activity: Activity,
    private val failAction: () -> Unit,
    private val slotId: String,
    private val adCallback: (View, Float, Float) -> Unit
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, msg: String?) {
        AdManager.logToFile("Banner ad load FAIL: code=$code, msg=$msg, fallback to loadNativeExpressAd")

        // 降级策略：使用 BannerFallbackListener
        val fallbackListener = BannerFallbackListener(activity, slotId, adCallback, failAction)
        // The same AdSlot is reused, so the retry asks for the identical slot; the fallback
        // listener holds no TTAdNative, so it cannot retry again.
        ttAdNative.loadNativeExpressAd(slot, fallbackListener)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Any ads after the first are ignored.
        val ad = ads?.firstOrNull()
        if (ad != null) {
            AdManager.handleExpressBannerAd(ad, activity, slotId, adCallback, failAction)
        } else {
            activity.runOnUiThread(FailCallbackRunnable(1, failAction))
        }
    }

    // 降级加载使用的监听器
    class BannerFallbackListener(
        private val activity: Activity,
        private val slotId: String,
        private val adCallback: (View, Float, Float) -> Unit,
        private val failAction: () -> Unit
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            AdManager.logToFile("Banner fallback loadNativeExpressAd ALSO FAILED: code=$code, msg=$msg")
            // On this second failure no further request is made, and failAction is posted to the
            // UI thread.
            activity.runOnUiThread(FailCallbackRunnable(2, failAction))
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            val ad = ads?.firstOrNull()
            if (ad != null) {
                AdManager.handleExpressBannerAd(ad, activity, slotId, adCallback, failAction)
            } else {
                activity.runOnUiThread(AdRunnable(3, failAction))
            }
        }
    }
}
