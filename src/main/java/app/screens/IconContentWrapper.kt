package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 图标内容包装 */
@Composable
private fun IconContentWrapper(
    icon: ImageVector, tint: Color, label: String,
    description: String, onClick: () -> Unit
) {
    // Passes every argument on unchanged and in order to SettingsClickRow.
    SettingsClickRow(icon, tint, label, description, onClick)
}
