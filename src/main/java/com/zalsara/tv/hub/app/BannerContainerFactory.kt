/*
 * Builds a full-width, wrap-content FrameLayout holding the banner view from viewState, if one is
 * set.
 */
package com.zalsara.tv.hub.app

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState

internal class BannerContainerFactory(private val viewState: MutableState<View?>) : (Context) -> FrameLayout {
    override fun invoke(ctx: Context) = FrameLayout(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A View may have only one parent, so the banner is detached from its old container before
        // being added.
        viewState.value?.let { v -> (v.parent as? ViewGroup)?.removeView(v); v.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER); addView(v) }
    }
}
