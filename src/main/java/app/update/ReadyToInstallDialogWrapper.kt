package app.update

import androidx.compose.runtime.Composable

/** Re-invokes the ReadyToInstallDialog composable when its scope is recomposed */
private class ReadyToInstallDialogWrapper(
    private val info: AppUpdateManager.UpdateInfo,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Forwards the captured info and callbacks unchanged, so recomposition redraws identical
        // content.
        ReadyToInstallDialog(info, onConfirm, onDismiss)
    }
}
