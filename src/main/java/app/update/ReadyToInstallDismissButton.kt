package app.update

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Renders the dismiss button (hidden for forced updates) */
private class ReadyToInstallDismissButton(
    private val info: AppUpdateManager.UpdateInfo,
    private val dismissAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Forced updates get no dismiss button, so installation cannot be postponed here.
        if (!info.forceUpdate) {
            TextButton(onClick = dismissAction, content = ComposableSingletons.installLaterText)
        }
    }
}
