package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Forwards every argument unchanged, in the same order, to SettingsSwitchRow.
 */
@Composable
fun IconOptionContent(
    icon: ImageVector,
    color: Long,
    title: String,
    subtitle: String,
    selected: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    SettingsSwitchRow(icon, Color(color), title, subtitle, selected, onToggle)
}
