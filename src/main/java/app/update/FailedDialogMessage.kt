package app.update

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.update.AppUpdateDialogs.BodyTextColor

/** Renders the failure reason as body text */
private class FailedDialogMessage(private val message: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Message text is rendered unchanged at 14sp in the body colour.
        Text(text = message, color = BodyTextColor, fontSize = 14.sp)
    }
}
