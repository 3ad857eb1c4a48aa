/*
 * Moves the banner view from viewState into an existing container on each update, so a recreated
 * container still shows it.
 */
package com.zalsara.tv.hub.app

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState

internal class BannerContainerUpdater(private val viewState: MutableState<View?>) : (FrameLayout) -> Unit {
    override fun invoke(container: FrameLayout) {
        // Skipped when the banner is already attached here, which avoids a detach and re-add on
        // every call.
        viewState.value?.let { v ->
            if (v.parent != container) { (v.parent as? ViewGroup)?.removeView(v); container.removeAllViews(); v.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER); container.addView(v) }
        }
    }
}
