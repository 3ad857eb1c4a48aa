/*
 * Adapts an error callback to a (String) -> Unit, and every kind passes the message to onError
 * unchanged.
 */
package app.screens

class ErrorForwarder(
    private val onError: (String) -> Unit,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(err: String) {
        when (kind) {
            0 -> onError(err)
            1 -> onError(err)
            else -> onError(err)
        }
    }

}
