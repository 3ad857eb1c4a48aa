/*
 * A Runnable that calls onFail when it runs; every kind, unknown ones included, makes that same
 * call.
 */
package app.screens

internal class FailCallbackRunnable(
    private val kind: Int,
    private val onFail: () -> Unit
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> onFail.invoke()
            1 -> onFail.invoke()
            else -> onFail.invoke()
        }
    }
}
