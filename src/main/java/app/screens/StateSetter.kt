/*
 * A one-argument callback that casts its argument according to kind and stores the result in a
 * shared MutableState.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.zalsara.tv.hub.app.data.MediaAssetEntity

internal class StateSetter(
    private val state: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Unknown kinds expect a Number and store it as a Float.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            // Kind 0 stores the bounds in root coordinates; in any branch, an argument of the
            // wrong type makes the cast throw.
            0 -> state.value = (arg as LayoutCoordinates).boundsInRoot()
            1 -> state.value = arg as MediaAssetEntity
            2 -> {
                val type = arg as String
                state.value = true
            }
            else -> state.value = (arg as Number).toFloat()
        }
    }
}
