/*
 * Sets the in-memory looping flag so the UI recomposes, then saves the same value under the
 * is_looping key with asynchronous apply().
 */
package app.screens

class LoopingToggleHandler(
    private val prefs: android.content.SharedPreferences,
    private val isLoopingState: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override operator fun invoke(newValue: Boolean) {
        isLoopingState.value = newValue
        prefs.edit().putBoolean("is_looping", newValue).apply()
    }
}
