/*
 * Handles a loaded banner's display events: click, show and dismiss are only logged, while the
 * render result decides whether adCallback or failAction is used, each wrapped in a runnable
 * posted on the activity's UI thread.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.view.View
import app.screens.AdLoadedRunnable
import app.screens.AdRunnable
import app.screens.FailCallbackRunnable
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

// ==========================================
// Banner 广告交互监听器
// ==========================================
class BannerInteractionListener(
    private val ad: TTNativeExpressAd,
    private val activity: Activity,
    private val slotId: String,
    private val adCallback: (View, Float, Float) -> Unit,
    private val failAction: () -> Unit
) : TTNativeExpressAd.AdInteractionListener {

    override fun onAdClicked(view: View?, type: Int) {
        AdManager.logToFile("Banner ad click, slotId=$slotId")
    }

    override fun onAdDismiss() {
        AdManager.logToFile("Banner ad dismiss, slotId=$slotId")
    }

    override fun onAdShow(view: View?, type: Int) {
        AdManager.logToFile("Banner ad show, slotId=$slotId")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdManager.logToFile("Banner ad render FAILED: msg=$msg, code=$code, slotId=$slotId")
        // A render failure makes no retry; failAction is handed to an AdRunnable that runs on the
        // UI thread.
        activity.runOnUiThread(AdRunnable(2, failAction))
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        AdManager.logToFile("Banner ad render SUCCESS: ${width}x$height, slotId=$slotId")
        // The SDK may pass a null view, so the ad's own expressAdView is tried next; if both are
        // null, failAction is used instead of adCallback.
        val finalView = view ?: ad.expressAdView
        if (finalView != null) {
            activity.runOnUiThread(AdLoadedRunnable(adCallback, finalView, width, height))
        } else {
            activity.runOnUiThread(FailCallbackRunnable(0, failAction))
        }
    }
}
