/*
 * Runs a no-argument action as a one-argument callback, ignoring its input and returning Unit or
 * the action's own result.
 */
package app.screens

private class ActionCallback(
    private val discardResult: Boolean,
    private val action: () -> Any?,
) : Function1<Any, Any?> {
    override fun invoke(data: Any): Any? = when (discardResult) {
        true -> {
            action()
            Unit
        }
        else -> {
            action()
        }
    }
}
