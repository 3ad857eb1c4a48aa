package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class SettingsActionItem(
    private val title: String,
    private val subtitle: String,
    private val icon: ImageVector,
    private val iconTint: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passes every argument unchanged to assetCard, which handles the row's layout and clicks.
        assetCard(title, subtitle, icon, Color(iconTint), modifier, onClick)
    }
}
