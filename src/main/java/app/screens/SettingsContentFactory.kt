package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Labels of the settings dialogs, built once. */
object SettingsContentFactory {
    /** Button that closes the clear-cache dialog without clearing. */
    val closeLabel: @Composable RowScope.() -> Unit = { Text("取消", color = Color(0xFF64748B)) }
}
