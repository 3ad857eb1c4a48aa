/*
 * Holds flags, a kind and a callback; invoking it composes nothing.
 */
package app.screens

import androidx.compose.runtime.Composable

class ComposeArgsLambda(
    val flags: Int,
    val kind: Int,
    val callback: () -> Unit,
) {
    @Composable
    operator fun invoke() {
    }
}
