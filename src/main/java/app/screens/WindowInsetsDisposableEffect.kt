/*
 * A disposal result that, when the effect leaves composition, sets the status bar and navigation
 * bar appearance to the light flags it was built with.
 */
package app.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

class WindowInsetsDisposableEffect(
    val controller: WindowInsetsControllerCompat,
    val lightStatusBars: Boolean,
    val lightNavigationBars: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        controller.isAppearanceLightStatusBars = lightStatusBars
        controller.isAppearanceLightNavigationBars = lightNavigationBars
    }
}
