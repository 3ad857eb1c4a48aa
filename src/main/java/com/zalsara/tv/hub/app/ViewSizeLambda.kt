/*
 * Adapts a (view, width, height) callback to one taking (view, height, slotId) by dropping the
 * width, so invoke(v, 320f, 50f) calls callback(v, 50f, slotId).
 */
package com.zalsara.tv.hub.app

import android.view.View

class ViewSizeLambda(
    private val callback: (View, Float, String) -> Unit,
    private val slotId: String
) : (View, Float, Float) -> Unit {
    override fun invoke(view: View, width: Float, height: Float) {
        callback.invoke(view, height, slotId)
    }
}
