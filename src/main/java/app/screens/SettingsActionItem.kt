/*
 * Wraps assetCard as a parameterless composable so a settings row can be stored and invoked later.
 * iconTint is kept as a Long ARGB value and becomes a Color only when the row is composed.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SettingsActionItem(
    private val label: String,
    private val title: String,
    private val icon: ImageVector,
    private val iconTint: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        assetCard(label, title, icon, Color(iconTint), modifier, onClick)
    }
}
