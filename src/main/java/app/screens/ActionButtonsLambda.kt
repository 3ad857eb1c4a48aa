package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ActionButtonsLambda(
    val first: () -> Unit,
    val second: () -> Unit,
    val changedBits: Int,
    val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Stored flags are forwarded with bit 0 set; the incoming changed value is ignored.
        MediaUtils.CaptureScreen(first, second, composer, updateChangedFlags(changedBits or 1))
    }
}
