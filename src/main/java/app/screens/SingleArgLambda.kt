package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

@Suppress("UNCHECKED_CAST")
class SingleArgLambda(
    callback: Any,
    val flags: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The cast happens at construction, so a wrong type fails when the lambda is created rather
     * than when it is invoked.
     */
    val callback: () -> Unit = callback as () -> Unit

    override fun invoke(composer: Composer, value: Int) {
        val changed = updateChangedFlags(flags or 1)
        // Every kind other than 0 re-runs the settings screen.
        if (kind == 0) emptyState(callback, composer, changed)
        else SettingsScreen(callback, composer, changed)
    }
}
