/*
 * Draws a tappable settings row for clearing the cache: an amber icon badge, two fixed text lines
 * and the current cache size on the right. The row holds no state of its own. It reads cacheSize
 * and writes confirmVisible, and both are MutableState objects owned by the caller. A tap only
 * raises the confirmation flag, and the caller decides what follows. Because cacheSize is read
 * during composition, a new value makes the row recompose with the updated text.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class CacheClearSectionContent(
    private val confirmVisible: MutableState<Boolean>,
    private val cacheSize: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // clickable is placed before padding, so the whole row, including its 16.dp padding, is
        // the touch target.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { confirmVisible.value = true }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge background reuses the icon's amber colour at 10% alpha, giving a tinted
            // square behind the icon.
            Box(
                modifier = Modifier.size(36.dp)
                    .background(Color(0xFFF59E0B).copy(alpha = 0.1f), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Rounded.Delete, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFFF59E0B))
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column all remaining width, which pushes the size text to
            // the row's right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text("\u6E05\u9664\u7F13\u5B58", style = MaterialTheme.typography.bodyLarge, color = Color(0xFF1E293B), fontWeight = FontWeight.Medium)
                Text("\u4E34\u65F6\u56FE\u7247\u3001\u89C6\u9891\u5E27\u7B49\u5360\u7528\u7684\u7A7A\u95F4", style = MaterialTheme.typography.bodySmall, color = Color(0xFF64748B))
            }
            Text(cacheSize.value, style = MaterialTheme.typography.bodyMedium, color = Color(0xFF475569), fontWeight = FontWeight.Bold)
        }
    }
}
