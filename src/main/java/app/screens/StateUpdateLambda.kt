package app.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

/**
 * Each kind casts arg to its own type, so a mismatched argument throws ClassCastException.
 */
class StateUpdateLambda(val state: MutableState<Any?>, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> state.run { value = arg as VideoView }
        1 -> state.run {
            // Stores the element's bounds in root coordinates, not in parent coordinates.
            value = (arg as LayoutCoordinates).boundsInRoot()
        }
        2 -> state.run { value = arg as String }
        3 -> state.run { value = arg as String }
        else -> {
            (arg as Context).run {
                // Detach the held view from its current parent before handing it out again
                (state.value as? View)?.let { v ->
                    (v.parent as? ViewGroup)?.removeView(v)
                }
                // The same view instance is returned every time; detaching first keeps it to a
                // single parent.
                state.value as View
            }
        }
    }
}
