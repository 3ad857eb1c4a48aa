/*
 * Tracks one feed express ad from render to dismissal and adds successful renders to
 * AdManager.feedAdPool. The view reference it shares with the dislike callbacks is written only on
 * render success, so those callbacks act on a view only after this point; on dismiss that view
 * goes to ViewActionRunnable(0, view) on the UI thread.
 */
package com.zalsara.tv.hub.app

import app.screens.ViewActionRunnable
import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

internal class FeedAdInteractionListener(
    private val viewRef: Ref.ObjectRef<View>,
    private val activity: Activity,
    private val ad: TTNativeExpressAd
) : TTNativeExpressAd.AdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        AdManager.logToFile("Feed ad pool item clicked")
    }

    override fun onAdDismiss() {
        AdManager.logToFile("Feed ad pool item dismiss")
        viewRef.element?.let { view ->
            activity.runOnUiThread(ViewActionRunnable(0, view))
        }
    }

    override fun onAdShow(view: View?, type: Int) {
        AdManager.logToFile("Feed ad pool item show")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AdManager.logToFile("Feed ad pool item render FAILED: msg = $msg, code = $code")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // Uses the SDK's express view when the callback passes null; if neither exists, nothing is
        // pooled and the reference stays empty.
        val finalView = view ?: ad.expressAdView
        AdManager.logToFile("Feed ad pool item render SUCCESS! finalView null: ${finalView == null}")
        if (finalView != null) {
            viewRef.element = finalView
            AdManager.feedAdPool.add(finalView)
            // When the SDK supplies a dislike dialog, it is stored in feedAdDislikes keyed by the
            // pooled view.
            ad.getDislikeDialog(activity)?.let { dialog ->
                dialog.setDislikeInteractionCallback(
                    FeedAdDislikeRemoveCallback(viewRef, activity)
                )
                AdManager.feedAdDislikes[finalView] = dialog
            }
            AdManager.logToFile("Successfully added to pool! Current pool size: ${AdManager.feedAdPool.size}")
        }
    }
}
