/*
 * Dislike-dialog callback that, when the user picks a reason, posts ViewRunnable with the ad view
 * and 7 to the UI thread, and does nothing while the shared reference is empty; cancel and show
 * are ignored.
 */
package com.zalsara.tv.hub.app

import runnables.ViewRunnable
import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import kotlin.jvm.internal.Ref

internal class FeedAdDislikeRemoveCallback(
    private val viewRef: Ref.ObjectRef<View>,
    private val activity: Activity
) : TTAdDislike.DislikeInteractionCallback {
    override fun onCancel() {}

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        viewRef.element?.let { view ->
            activity.runOnUiThread(ViewRunnable(view, 7))
        }
    }

    override fun onShow() {}
}
