/*
 * Adapts a plain lambda into a Function0 object that simply runs it.
 */
package app.screens

private class ActionWrapper(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
