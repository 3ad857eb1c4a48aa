/*
 * Stores a ready banner view and its width and height in Compose state, then calls onReady, so
 * that callback already sees both.
 */
package com.zalsara.tv.hub.app

import android.view.View
import androidx.compose.runtime.MutableState

internal class BannerSizeLambda(private val onReady: () -> Unit, private val viewState: MutableState<View?>, private val sizeState: MutableState<Pair<Float, Float>?>) :
    (View, Float, Float) -> Unit {
    override fun invoke(view: View, width: Float, height: Float) {
        viewState.value = view; sizeState.value = Pair(width, height); onReady()
    }
}
