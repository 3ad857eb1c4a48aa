/*
 * Callback that does nothing, used where a dialog must ignore dismiss requests.
 */
package app.update

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
