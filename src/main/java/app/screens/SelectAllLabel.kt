/*
 * Row label for the select-all toggle: shows the deselect-all text when everything is selected and
 * the select-all text otherwise.
 */
package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.SelectAllLabel(allSelected: Boolean) {
    Text(
        text = if (allSelected) "取消全选" else "全选",
        color = Color(0xFF0084FF),
        fontWeight = FontWeight.SemiBold,
    )
}
