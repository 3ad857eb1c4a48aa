package app.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.W_2

class WindowInsetsDisposableEffect(
    val controller: W_2,
    val first: Boolean,
    val second: Boolean,
) : DisposableEffectResult {
    /**
     * On disposal, reapplies the two values captured when the effect was created.
     */
    override fun dispose() {
        controller.a(first)
        controller.a.c(second)
    }
}
