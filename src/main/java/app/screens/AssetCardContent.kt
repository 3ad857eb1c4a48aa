/*
 * Renders a centered summary tile: a tinted icon, a bold title and a smaller grey label, stacked
 * with even gaps. All four values are given at construction, and invoke only reads them. The label
 * serves as both the visible caption and the icon's accessibility description.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class AssetCardContent(
    private val icon: androidx.compose.ui.graphics.vector.ImageVector,
    private val label: String,
    private val tint: Color,
    private val title: String,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // spacedBy(8.dp) puts 8 dp only between the children, not before the first or after the
        // last. The outer margin comes from the 16 dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription reuses label, so a screen reader announces the same text shown
            // under the icon. The icon is fixed at 28 dp, while the tint is chosen by the caller.
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(28.dp),
                tint = tint,
            )
            Text(
                text = title,
                color = Color(0xFF1E293B),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = label,
                color = Color(0xFF64748B),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
