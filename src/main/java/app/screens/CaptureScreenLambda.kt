/*
 * Adapts the capture screen to the calling shape the Compose runtime uses. The callbacks and flags
 * are fixed when the object is built, and each invoke runs MediaUtils.CaptureScreen with the
 * Composer it is given.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class CaptureScreenLambda(
    val onCaptured: () -> Unit,
    val onClose: () -> Unit,
    val changedBits: Int,
    val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Stored flags are forwarded with bit 0 set; the incoming changed value is ignored.
        // The screen is wrapped in a composable lambda, which at run time takes (Composer, Int).
        val screen: @Composable () -> Unit = { MediaUtils.CaptureScreen(onCaptured, onClose) }
        (screen as (Composer, Int) -> Unit)(composer, changedBits or 1)
    }
}
