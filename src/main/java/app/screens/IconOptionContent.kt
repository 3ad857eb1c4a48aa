package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Forwards every argument in the same order to SettingsSwitchRow, the ARGB color as a Color.
 */
@Composable
fun IconOptionContent(
    icon: ImageVector,
    color: Long,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    SettingsSwitchRow(icon, Color(color), title, subtitle, checked, onCheckedChange)
}
