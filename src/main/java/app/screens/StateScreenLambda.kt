/*
 * Re-runs one of two screens from stored arguments when called with a Composer and flags. The
 * constructor used fixes both the kind and the type held in value, so the casts in invoke match
 * only when the kind was set by that constructor.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.zalsara.tv.hub.app.ui.MainUiState

// Restart lambda; kind 0 re-runs the album detail screen, kind 1 the search screen.
class StateScreenLambda : (Composer, Int) -> Unit {
    val kind: Int
    val state: MainUiState
    val callback: () -> Unit
    val onSelect: (Any) -> Unit
    /**
     * Holds the String passed to albumDetailScreen for kind 0, or the extra callback passed to
     * searchScreen for kind 1.
     */
    val value: Any
    val flags: Int

    constructor(
        state: MainUiState,
        callback: () -> Unit,
        onSelect: (Any) -> Unit,
        value: (Any) -> Unit,
        flags: Int,
    ) {
        kind = 1
        this.state = state
        this.callback = callback
        this.onSelect = onSelect
        this.value = value
        this.flags = flags
    }

    constructor(
        value: String,
        state: MainUiState,
        callback: () -> Unit,
        onSelect: (Any) -> Unit,
        flags: Int,
    ) {
        kind = 0
        this.value = value
        this.state = state
        this.callback = callback
        this.onSelect = onSelect
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        // Sets the lowest bit of the stored flags, so a stored 6 becomes 7. The call's own flags
        // argument is not used.
        val changed = this.flags or 1
        // The screen is wrapped in a composable lambda, which at run time takes (Composer, Int).
        val screen: @Composable () -> Unit =
            if (kind == 0) { { albumDetailScreen(value as String, state, callback, onSelect) } }
            else { { searchScreen(state, callback, onSelect, value as (Any) -> Unit) } }
        (screen as (Composer, Int) -> Unit)(composer, changed)
    }
}
