/*
 * Runnable that hands a stored message to onFailure.
 */
package app.screens

class FailureRunnable(
    private val onFailure: (String) -> Unit,
    private val message: String?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 needs a non-null message and throws on null; other kinds send "Render fail"
            // instead.
            0 -> onFailure(message!!)
            else -> onFailure(message ?: "Render fail")
        }
    }

}
