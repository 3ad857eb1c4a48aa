/*
 * Lays out settings card children in a full-width column.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SettingsCardContent(content: @Composable ColumnScope.() -> Unit) {
    // Arrangement.Top packs children at the top with no added spacing between them.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, content = content)
}
