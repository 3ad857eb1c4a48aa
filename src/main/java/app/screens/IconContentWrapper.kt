/*
 * Forwards the icon, tint color, title, subtitle and click handler unchanged to SettingsClickRow,
 * adding no layout or state of its own.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 图标内容包装 */
@Composable
private fun IconContentWrapper(
    icon: ImageVector, color: Color, title: String,
    subtitle: String, onClick: () -> Unit
) {
    SettingsClickRow(icon, color, title, subtitle, onClick)
}
