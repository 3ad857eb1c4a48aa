package app.update

import androidx.compose.runtime.Composable

/** Re-invokes the FailedDialog composable when its scope is recomposed */
private class FailedDialogWrapper(
    private val message: String,
    private val info: AppUpdateManager.UpdateInfo?,
    private val retryAction: () -> Unit,
    private val dismissAction: () -> Unit,
    private val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Forwards the captured message and callbacks unchanged, so each recomposition shows
        // identical content.
        FailedDialog(message, info, retryAction, dismissAction)
    }
}
