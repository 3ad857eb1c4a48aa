package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * visible is home's selection mode: while it is on, system back leaves the selection through
 * onDismiss instead of leaving the screen.
 */
@Composable
internal fun PermissionDialog(visible: Boolean, onDismiss: () -> Unit) {
    BackHandler(enabled = visible, onBack = onDismiss)
}
