package app.screens

import a1.C_2

/**
 * Exposes target.j() as a no-argument function so it can be passed as a callback.
 */
class CallRunner(
    private val target: C_2,
) : () -> Unit {
    override fun invoke() {
        target.j()
    }
}
