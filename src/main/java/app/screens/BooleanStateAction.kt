/*
 * A zero-argument action whose kind chooses one write to a shared MutableState: set it true, set
 * it false, flip it, or show the ad dislike dialog for a stored View.
 */
package app.screens

import android.view.View
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.AdManager

internal class BooleanStateAction(
    private val state: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.value = true
            1 -> (state.value as View?)?.let { AdManager.showFeedAdDislikeDialog(it) }
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = false
            6 -> {
                // Kind 6 needs the state to hold a Boolean, because any other value makes this
                // cast throw.
                val current = state.value as Boolean
                state.value = !current
            }
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = true
            else -> state.value = false
        }
    }
}
