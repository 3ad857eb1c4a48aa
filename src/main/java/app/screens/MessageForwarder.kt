/*
 * Passes each message string, unchanged, to the wrapped callback.
 */
package app.screens

class MessageForwarder(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(message: String) {
        callback(message)
    }
}
