/*
 * Calls onDelayElapsed 950 ms after run starts, only if the state has a non-blank sync message.
 */
package app.screens

import com.zalsara.tv.hub.app.ui.MainUiState
import kotlinx.coroutines.delay

class SyncMessageDelayJob(
    private val state: MainUiState,
    private val onDelayElapsed: () -> Unit,
) {
    suspend fun run() {
        if (!state.syncMessage.isNullOrBlank()) {
            delay(950)
            onDelayElapsed()
        }
    }
}
