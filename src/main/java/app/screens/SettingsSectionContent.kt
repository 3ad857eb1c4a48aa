/*
 * Renders the content of a settings column: three switch rows followed by a playback speed slider.
 * Each control reads a MutableState passed in by the caller. Each switch's change handler is given
 * the same preferences object and the same state that its row reads. During a drag, slider changes
 * go to a StateSetter built on speedState. When the drag finishes, PlaybackSpeedRounder rounds the
 * state value and saves it, so the stored speed is only written once per drag.
 */
package app.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.VolumeMute
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * The suppression covers the cast of speedState to MutableState<Any?>, which the StateSetter below
 * requires.
 */
@Suppress("UNCHECKED_CAST")
class SettingsSectionContent(
    private val mutedState: MutableState<Boolean>,
    private val preferences: SharedPreferences,
    private val loopState: MutableState<Boolean>,
    private val autoWallpaperState: MutableState<Boolean>,
    private val speedState: MutableState<Float>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // mutedState backs this mute switch. Its listener receives the same state object that
        // the switch reads.
        SettingsSwitchRow(
            icon = Icons.Rounded.VolumeMute,
            tint = Color(0xFF8B5CF6),
            title = "视频壁纸静音",
            subtitle = "设为壁纸时默认是否播放声音",
            checked = mutedState.value,
            onCheckedChange = MutePreferenceListener(
                preferences = preferences,
                state = mutedState,
            ),
        )
        // The loop switch reads loopState and gives LoopingToggleHandler that same state together
        // with the shared preferences.
        SettingsSwitchRow(
            icon = Icons.Rounded.Settings,
            tint = Color(0xFF10B981),
            title = "视频循环播放",
            subtitle = "视频壁纸播放完毕后自动循环",
            checked = loopState.value,
            onCheckedChange = LoopingToggleHandler(
                prefs = preferences,
                isLoopingState = loopState,
            ),
        )
        // The auto-wallpaper switch uses AutoWallpaperToggleListener, which sets
        // autoWallpaperState and then persists auto_change_wallpaper.
        SettingsSwitchRow(
            icon = Icons.Rounded.Refresh,
            tint = Color(0xFF8B5CF6),
            title = "自动换壁纸",
            subtitle = "开启后自动定时更换您的视频壁纸",
            checked = autoWallpaperState.value,
            onCheckedChange = AutoWallpaperToggleListener(
                preferences = preferences,
                state = autoWallpaperState,
            ),
        )
        // The speed control has a header row with the label and the current value, and the slider
        // sits beneath it.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // SpaceBetween pushes the label to the left edge and the value text to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "壁纸播放速度",
                    color = Color(0xFF1E293B),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Shows the speed with one decimal using Locale.US, so the separator is always a
                // dot whatever the device locale is. For example, 1.5f displays as 1.5x.
                Text(
                    text = String.format(Locale.US, "%.1fx", speedState.value),
                    color = Color(0xFF0084FF),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // With steps = 2 the 0.5 to 2.0 range has two inner stops, so the slider snaps to 0.5,
            // 1.0, 1.5 and 2.0. The remember call keeps one StateSetter instance across
            // recompositions, while a new PlaybackSpeedRounder is created on every composition.
            Slider(
                value = speedState.value,
                onValueChange = remember { StateSetter(state = speedState as MutableState<Any?>, kind = 3) },
                valueRange = 0.5f..2.0f,
                steps = 2,
                onValueChangeFinished = PlaybackSpeedRounder(
                    preferences = preferences,
                    state = speedState,
                ),
                colors = SliderDefaults.colors(
                    thumbColor = Color(0xFF0084FF),
                    activeTrackColor = Color(0xFF0084FF),
                    inactiveTrackColor = Color(0xFFE2E8F0),
                ),
            )
        }
    }
}
