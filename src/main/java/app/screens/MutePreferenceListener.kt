/*
 * Backs the mute switch by keeping the switch state and the stored "is_muted" preference in step,
 * writing both on every toggle.
 */
package app.screens

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class MutePreferenceListener(
    private val preferences: SharedPreferences,
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * The state changes first so the switch updates at once; apply() then saves without blocking.
     */
    override fun invoke(value: Boolean) {
        state.value = value
        preferences.edit().putBoolean("is_muted", value).apply()
    }
}
