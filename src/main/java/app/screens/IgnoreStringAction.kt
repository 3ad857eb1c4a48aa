/*
 * String callback that does nothing, for slots needing (String) -> Unit.
 */
package app.screens

object IgnoreStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
