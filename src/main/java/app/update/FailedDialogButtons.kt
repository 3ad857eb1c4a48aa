package app.update

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Renders the confirm button of the failed dialog: the retry action when update info is available, otherwise the dismiss action */
private class FailedDialogButtons(
    private val info: AppUpdateManager.UpdateInfo?,
    private val retryAction: () -> Unit,
    private val dismissAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Without update info there is nothing to retry, so the confirm slot only dismisses.
        if (info != null) {
            TextButton(onClick = retryAction, content = ComposableSingletons.retryText)
        } else {
            TextButton(onClick = dismissAction, content = ComposableSingletons.gotItText)
        }
    }
}
