/*
 * Callback given to setDislikeCallback: on a selected reason it runs ViewActionRunnable(1, view)
 * on the UI thread, and does nothing while the shared view reference is still empty.
 */
package com.zalsara.tv.hub.app

import app.screens.ViewActionRunnable
import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import kotlin.jvm.internal.Ref

internal class FeedAdDislikeRemoveOnSelectCallback(
    private val viewRef: Ref.ObjectRef<View>,
    private val activity: Activity
) : TTAdDislike.DislikeInteractionCallback {
    override fun onCancel() {}

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        viewRef.element?.let { view ->
            activity.runOnUiThread(ViewActionRunnable(1, view))
        }
    }

    override fun onShow() {}
}
