/*
 * Drives one template ad from load to removal. A successful load takes the first ad, attaches
 * ExpressInteractionListener and ExpressDislikeDialogCallback, and then calls render(). The render
 * outcome arrives in ExpressInteractionListener, which hands the rendered view to onViewRendered
 * or reports to onFailure. Every callback into the caller goes through activity.runOnUiThread.
 * There are two dislike paths, one set on the ad at load time and one bound to the rendered view
 * and stored in AdManager.feedAdDislikes, and both end in onClose.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.util.Log
import android.view.View
import app.dispatch.DispatchRunnable
import app.media.TaskRunnable
import app.media.TaskRunnable2
import app.screens.AdDismissRunnable
import app.screens.DelayedFailure
import app.screens.FailureRunnable
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 模板广告请求，加载完成之后回调监听。
 *
 * 参数说明：
 * 1. slotId 广告位
 * 2. activity 主要用于操作UI线程
 * 3. onFailure 失败回调
 * 4. onClose 广告关闭回调
 * 5. onViewRendered 广告渲染成功回调
 */
class ExpressAdLoadListener(
    private val slotId: String,
    private val activity: Activity,
    private val onFailure: (String) -> Unit,
    private val onClose: () -> Unit,
    private val onViewRendered: (View) -> Unit
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, message: String) {
        Log.e("AdManager", "Express ad load fail: code = $code, msg = $message")
        AdManager.logToFile("Express ad load FAILED for slotId $slotId. Code: $code, message: $message")
        // The SDK's message is forwarded to onFailure through FailureRunnable; the error code is
        // only logged.
        activity.runOnUiThread(FailureRunnable(onFailure, message, 0))
    }

    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
        if (list != null && list.isNotEmpty()) {
            AdManager.logToFile("Express ad loaded successfully for slotId $slotId! Preparing to render...")
            // Only the first ad is used; the rest of the list is ignored.
            val ad = list[0]
            // Both listeners are attached before render() so that the render result and any
            // dislike selection have a receiver.
            ad.setExpressInteractionListener(
                ExpressInteractionListener(slotId, ad, activity, onClose, onFailure, onViewRendered)
            )
            ad.setDislikeCallback(
                activity,
                ExpressDislikeDialogCallback(ad, activity, onClose)
            )
            // render() returns nothing here; success or failure comes back later through
            // ExpressInteractionListener.onRenderSuccess or onRenderFail.
            ad.render()
        } else {
            AdManager.logToFile("Express ad load SUCCESS but returned empty list for slotId $slotId")
            // A null list and an empty list are treated alike: onFailure is reached through
            // DispatchRunnable, and no SDK message is passed on.
            activity.runOnUiThread(DispatchRunnable(onFailure, 4))
        }
    }

    /**
     * 模板广告，用户交互监听器。
     *
     * 参数说明：
     * 1. slotId 广告位
     * 2. ad 广告对象
     * 3. activity 主要用于操作UI线程
     * 4. onClose 广告关闭回调
     * 5. onFailure 失败回调
     * 6. onViewRendered 广告渲染成功回调
     */
    class ExpressInteractionListener(
        private val slotId: String,
        private val ad: TTNativeExpressAd,
        private val activity: Activity,
        private val onClose: () -> Unit,
        private val onFailure: (String) -> Unit,
        private val onViewRendered: (View) -> Unit
    ) : TTNativeExpressAd.AdInteractionListener {

        /**
         * 广告点击时，日志输出
         */
        override fun onAdClicked(view: View?, type: Int) {
            Log.d("AdManager", "Express ad clicked")
            AdManager.logToFile("Express ad clicked for slotId $slotId")
        }

        /**
         * 广告消失时，日志输出，并回调
         */
        override fun onAdDismiss() {
            Log.d("AdManager", "Express ad dismiss")
            AdManager.logToFile("Express ad dismiss for slotId $slotId")
            // Dismissal removes ad.expressAdView, not the view passed to onRenderSuccess, and then
            // runs onClose.
            activity.runOnUiThread(AdDismissRunnable(ad.expressAdView, 0, onClose))
        }

        /**
         * 广告展示时，日志输出
         */
        override fun onAdShow(view: View?, type: Int) {
            Log.d("AdManager", "Express ad show")
            AdManager.logToFile("Express ad show for slotId $slotId")
        }

        /**
         * 广告渲染失败时，日志输出，并回调
         */
        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            Log.e("AdManager", "Express ad render fail: $msg")
            AdManager.logToFile("Express ad render FAILED for slotId $slotId: msg = $msg, code = $code")
            // The SDK message, which may be null, goes to FailureRunnable, and no retry is made.
            activity.runOnUiThread(FailureRunnable(onFailure, msg, 1))
        }

        /**
         * 广告渲染成功时，日志输出，绑定反馈弹窗并回调
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            Log.d("AdManager", "Express ad render success: ${width}x$height")
            // Falls back to ad.expressAdView when the SDK passes a null view; this same view is
            // the one given to onViewRendered and to the dislike callback.
            val finalView = view ?: ad.expressAdView
            AdManager.logToFile("Express ad render SUCCESS for slotId $slotId! finalView is null: ${finalView == null}")

            if (finalView != null) {
                // getDislikeDialog may return null, in which case no dialog is stored and
                // rendering still proceeds.
                ad.getDislikeDialog(activity)?.let {
                    it.setDislikeInteractionCallback(
                        ExpressDislikeCallback(activity, onClose, finalView)
                    )
                    // The dialog is stored keyed by the rendered view, so a later render that
                    // yields the same view replaces the earlier entry.
                    AdManager.feedAdDislikes[finalView] = it
                }
                activity.runOnUiThread(TaskRunnable2(13, onViewRendered, finalView))
            } else {
                // With no view at all, onFailure is reached through DelayedFailure and
                // onViewRendered is not called.
                activity.runOnUiThread(DelayedFailure(onFailure, 1))
            }
        }

        /**
         * 模板广告，反馈交互回调
         *
         * 参数说明：
         * 1. activity 主要用于操作UI线程
         * 2. onClose 广告关闭回调
         * 3. view 广告根视图
         */
        class ExpressDislikeCallback(
            private val activity: Activity,
            private val onClose: () -> Unit,
            private val view: View
        ) : TTAdDislike.DislikeInteractionCallback {

            /**
             * 广告点击关闭后反馈弹窗取消时的回调。
             */
            override fun onCancel() {
            }

            /**
             * 用户选择反馈项时，关闭广告并回调。
             */
            override fun onSelected(position: Int, value: String?, enforced: Boolean) {
                // Position, value and enforced are ignored: any selection hands the view captured
                // at render, together with onClose, to AdDismissRunnable on the UI thread.
                activity.runOnUiThread(AdDismissRunnable(view, 1, onClose))
            }

            /**
             * 广告点击关闭后反馈弹窗展示时的回调。
             */
            override fun onShow() {
            }
        }
    }

    /**
     * 模板广告，反馈交互回调
     *
     * 参数说明：
     * 1. ad 广告对象
     * 2. activity 主要用于操作UI线程
     * 3. onClose 广告关闭回调
     */
    class ExpressDislikeDialogCallback(
        private val ad: TTNativeExpressAd,
        private val activity: Activity,
        private val onClose: () -> Unit
    ) : TTAdDislike.DislikeInteractionCallback {

        /**
         * Cancelling the dialog does nothing here, so onClose is not run.
         */
        override fun onCancel() {
        }

        /**
         * 用户选择反馈项时，关闭广告并回调。
         */
        override fun onSelected(position: Int, value: String?, enforced: Boolean) {
            // ad.expressAdView is read when an item is selected, not when this callback was
            // created; the selection details are ignored.
            activity.runOnUiThread(TaskRunnable(14, onClose, ad.expressAdView))
        }

        /**
         * 广告点击关闭后反馈弹窗展示时的回调。
         */
        override fun onShow() {
        }
    }
}
