/*
 * Undoes an effect according to kind. Kind 0 sets a view state to null and kind 1 empties a
 * FrameLayout. Kind 2 unregisters a stored launcher, and any other kind passes each element of b
 * to cancel.
 */
package app.screens

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import d.`d_2$d`

class EffectDisposer(
    private val value: Any?,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> (value as MutableState<View?>).value = null
            1 -> (value as FrameLayout).removeAllViews()
            2 -> (value as d.a_2).a?.unregister() ?: error("Launcher has not been initialized")
            else -> (value as `d_2$d`).b.forEach(c.c_2::cancel)
        }
    }
}
