/*
 * A thin wrapper over BackHandler: when enabled is false the handler is inactive, and back falls
 * through to the next handler or the system.
 */
package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * enabled is home's selection mode: while it is on, system back leaves the selection through
 * onDismiss instead of leaving the screen.
 */
@Composable
internal fun SelectionBackHandler(enabled: Boolean, onDismiss: () -> Unit) {
    BackHandler(enabled = enabled, onBack = onDismiss)
}
