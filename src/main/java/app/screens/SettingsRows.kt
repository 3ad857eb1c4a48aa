/*
 * Supplies the building blocks of the settings page: a title bar, titled section cards, two kinds
 * of row sharing one private layout, and the cache-size text. SettingsRow fixes the layout as a
 * tinted icon badge, a title column taking the remaining width, and a trailing slot. The click row
 * and the switch row differ only in the modifier they pass and what fills that slot.
 * getCacheSizeText walks every file in both cache directories on the calling thread and skips a
 * null external cache.
 */
package app.screens

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Top bar with a back button and the screen title. */
@Composable
fun titleBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon content is the shared MainActivityLambdas.backIconLambda instance rather than a
        // new lambda.
        IconButton(onClick = onBack, content = MainActivityLambdas.backIconLambda)
        Text(title, style = MaterialTheme.typography.titleLarge, color = Color(0xFF1E293B), fontWeight = FontWeight.Bold)
    }
}

/** A titled white card holding a group of settings rows. */
@Composable
fun settingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column {
        Text(
            title,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            style = MaterialTheme.typography.labelLarge,
            color = Color(0xFF64748B),
        )
        Box(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(16.dp))) {
            // SettingsCardContent places the caller's rows inside the white rounded card.
            SettingsCardContent(content)
        }
    }
}

@Composable
private fun SettingsRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    modifier: Modifier,
    trailing: @Composable () -> Unit,
) {
    // The caller's modifier comes first, so a clickable passed by SettingsClickRow covers the
    // whole row, padding included.
    Row(modifier = modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(36.dp).background(tint.copy(alpha = 0.1f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        }
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text column all the space left after the badge, spacer and trailing
        // content, which pushes the trailing content to the end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = Color(0xFF1E293B), fontWeight = FontWeight.Medium)
            // An empty subtitle, the click row's default, leaves only the title line with no
            // second Text.
            if (subtitle.isNotEmpty()) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = Color(0xFF64748B))
            }
        }
        trailing()
    }
}

/** A settings row that runs onClick when tapped. */
@Composable
fun SettingsClickRow(icon: ImageVector, tint: Color, title: String, subtitle: String = "", onClick: () -> Unit) {
    SettingsRow(icon, tint, title, subtitle, Modifier.clickable(onClick = onClick)) {
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, tint = Color(0xFFCBD5E1))
    }
}

/** A settings row with a switch. */
@Composable
fun SettingsSwitchRow(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // No clickable modifier is passed, so only the switch reacts to taps and the row shows no
    // arrow.
    SettingsRow(icon, tint, title, subtitle, Modifier) {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = Color(0xFF0084FF)),
        )
    }
}

/** Size of the internal and external cache directories, e.g. "12.30 MB". */
val getCacheSizeText: Context.() -> String = {
    val bytes = listOfNotNull(cacheDir, externalCacheDir).sumOf { dir ->
        dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
    }
    Formatter.formatFileSize(this, bytes)
}
