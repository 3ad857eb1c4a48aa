package app.update

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.update.AppUpdateDialogs.TitleColor

/** Renders the "v{version} 已准备就绪" title text */
private class ReadyToInstallTitle(private val info: AppUpdateManager.UpdateInfo) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // versionName follows a literal "v", e.g. versionName 2.1 gives "v2.1 已准备就绪".
        Text(
            text = "v${info.versionName} 已准备就绪",
            color = TitleColor,
            fontWeight = FontWeight.Bold,
        )
    }
}
