package app.update

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Renders the dismiss button for the failed dialog, only when update info is available */
private class FailedDialogDismissButton(
    private val info: AppUpdateManager.UpdateInfo?,
    private val dismissAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Without info the confirm button already dismisses, so no second dismiss button appears.
        if (info != null) {
            TextButton(onClick = dismissAction, content = ComposableSingletons.cancelText)
        }
    }
}
