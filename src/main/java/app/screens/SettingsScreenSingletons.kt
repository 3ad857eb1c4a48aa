package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Labels of the settings screen's buttons, built once. */
object SettingsScreenSingletons {
    /** Confirm button of the clear-cache dialog. */
    val textButtonContent: @Composable RowScope.() -> Unit = { Text("清理", color = Color(0xFF0084FF)) }
}
