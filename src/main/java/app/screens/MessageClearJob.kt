/*
 * Clears a message state one second after run starts, unless the coroutine is cancelled first.
 */
package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class MessageClearJob(private val messageState: MutableState<String?>) {
    suspend fun run() {
        delay(1000)
        messageState.value = null
    }
}
