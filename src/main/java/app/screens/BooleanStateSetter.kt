/*
 * Wraps a Compose boolean state as a plain (Boolean) -> Unit callback that overwrites its value.
 */
package app.screens

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
