/*
 * Draws the batch send icon, near black when at least one item is selected and in the same slate
 * gray as the delete icon at zero.
 */
package app.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ShareIcon(selectedCount: Int) {
    Icon(
        imageVector = Icons.Outlined.Share,
        contentDescription = "批量发送",
        tint = if (selectedCount > 0) Color(0xFF222222) else Color(0xFF64748B),
    )
}
