/*
 * Callback that dispatches on kind: 0 sets state to true and forwards an error string, 1 stores a
 * layout height in whole dp, and any other kind sets state to false and saves a view.
 */
package app.screens

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.zalsara.tv.hub.app.cameraItems

class LayoutHeightLambda(val density: Any, val state: MutableState<Any?>, val kind: Int) : Function1<Any?, Any?> {
    /**
     * viewState is passed into the density field, which kind 2 uses to hold the view.
     */
    constructor(state: MutableState<Any?>, viewState: MutableState<View?>) : this(viewState, state, 2)

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> { val err = arg as String; cameraItems; state.value = true; (density as (String) -> Unit)(err) }
        // Pixel height is converted to dp and truncated, so 301 px at density 2 gives 150.
        1 -> { val size = (arg as LayoutCoordinates).size; state.value = with(density as Density) { size.height.toDp().value.toInt() } }
        else -> { val view = arg as View; state.value = false; (density as MutableState<View?>).value = view }
    }
}
