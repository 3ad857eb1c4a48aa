package app.update

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Renders the confirm button */
private class ReadyToInstallConfirmButton(
    private val onConfirm: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Not gated on forceUpdate, unlike the dismiss button beside it.
        TextButton(onClick = onConfirm, content = ComposableSingletons.installNowText)
    }
}
