/*
 * Shared no-argument callback that does nothing, passable as () -> Unit.
 */
package app.screens

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
