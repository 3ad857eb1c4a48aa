/*
 * Draws the delete icon, tinted blue when at least one item is selected and slate gray at zero, so
 * the action looks inactive with nothing selected.
 */
package app.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun DeleteIcon(selectedCount: Int) {
    Icon(
        imageVector = Icons.Rounded.Delete,
        contentDescription = "删除",
        tint = if (selectedCount > 0) Color(0xFF0084FF) else Color(0xFF64748B),
    )
}
