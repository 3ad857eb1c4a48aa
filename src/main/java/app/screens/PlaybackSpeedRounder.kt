/*
 * Rounds the current speed to one decimal and writes it back to the state, then saves it as
 * playback_speed. For example, 1.26f times 10 is 12.6, which rounds to 13 and becomes 1.3f.
 */
package app.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class PlaybackSpeedRounder(
    private val preferences: SharedPreferences,
    private val state: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        val value = (Math.round(state.value * 10) / 10f)
        state.value = value
        preferences.edit().putFloat("playback_speed", value).apply()
    }
}
