package app.screens

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned by WindowEffectOrToast when there is no window; kind is ignored.
 */
class NoOpDisposable(
    private val kind: Int
) : DisposableEffectResult {
    // Nothing to undo for any kind
    override fun dispose() {
    }
}
