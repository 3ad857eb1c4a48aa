/*
 * Composes emptyState with the stored callback when kind is 0, otherwise SettingsScreen; the
 * callback cast fails at construction if it isn't a no-argument function.
 */
package app.screens

import androidx.compose.runtime.Composable

@Suppress("UNCHECKED_CAST")
class SingleArgLambda(
    callback: Any,
    val flags: Int,
    val kind: Int,
) {
    val callback: () -> Unit = callback as () -> Unit

    @Composable
    operator fun invoke() {
        if (kind == 0) emptyState(callback)
        else SettingsScreen(callback)
    }
}
