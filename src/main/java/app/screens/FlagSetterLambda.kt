/*
 * Zero-argument callback that writes a fixed Boolean into a Compose state, with the value chosen
 * by kind.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.cameraItems

class FlagSetterLambda(val state: MutableState<Boolean>, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        // Kinds 0, 5, 6, 8 and 9 set true, while 1 to 4, 7, 10 and any other value set false.
        when (kind) {
            0 -> { cameraItems; state.value = true }
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = true
            9 -> state.value = true
            10 -> state.value = false
            else -> state.value = false
        }
    }
}
