/*
 * Wraps one express ad. Show, click and render results go to AdManager's log file. A dismissal,
 * whether from the ad or a dislike choice, first runs the callbacks registered here in the order
 * they were added, then the single callback AdManager keeps for this ad's view.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Logs show, click and render of one express ad and runs the callbacks added with addOnAdDismiss
 * when the ad is dismissed, by its close or by a choice in its dislike dialog.
 */
internal class LightweightExpressAdListener(
    private val ad: TTNativeExpressAd,
    activity: Activity
) : TTNativeExpressAd.AdInteractionListener {
    /**
     * Callbacks are never removed, so each further dismissal runs all of them again.
     */
    private val dismissCallbacks = mutableListOf<() -> Unit>()

    /**
     * Built when the listener is constructed. Only a selection counts as a dismissal; showing or
     * cancelling the dialog does nothing.
     */
    val dislikeDialog: TTAdDislike = ad.getDislikeDialog(activity).apply {
        setDislikeInteractionCallback(object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onSelected(position: Int, value: String?, enforce: Boolean) = onAdDismiss()
            override fun onCancel() {}
        })
    }

    fun addOnAdDismiss(callback: () -> Unit) {
        dismissCallbacks.add(callback)
    }

    override fun onAdClicked(view: View?, type: Int) {
        AdManager.logToFile("Express ad clicked")
    }

    override fun onAdShow(view: View?, type: Int) {
        AdManager.logToFile("Express ad show")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdManager.logToFile("Express ad render FAILED: msg = $msg, code = $code")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        AdManager.logToFile("Express ad render SUCCESS: ${width}x$height")
    }

    override fun onAdDismiss() {
        AdManager.logToFile("Express ad dismiss")
        dismissCallbacks.forEach { it() }
        // remove returns the stored callback and deletes it, so AdManager's callback runs at most
        // once per view; when none is stored, nothing runs.
        AdManager.feedAdDismissCallbacks.remove(ad.expressAdView)?.invoke()
    }
}
