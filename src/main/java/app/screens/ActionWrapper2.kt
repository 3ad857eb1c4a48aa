/*
 * Wraps a no-argument action so that calling this object runs the action once, whatever kind
 * holds.
 */
package app.screens

class ActionWrapper2(
    private val kind: Int,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> action()
            1 -> action()
            else -> action()
        }
    }
}
