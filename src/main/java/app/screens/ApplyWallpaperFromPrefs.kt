/*
 * Reads the saved wallpaper playback settings from private shared preferences. It passes them,
 * with the view model and the selected media, to WallpaperApplyAction. Any exception thrown while
 * applying is reported to onError instead of being thrown to the caller.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

class ApplyWallpaperFromPrefs(
    private val context: android.content.Context,
    private val onError: (String) -> Unit,
    private val viewModel: MainViewModel,
    private val mediaState: MutableState<MediaAssetEntity?>,
) : () -> Unit {
    override fun invoke() {
        val prefs = context.getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE)
        // Missing keys fall back to muted, looping and normal speed (1.0f).
        val isMuted = prefs.getBoolean("is_muted", true)
        val isLooping = prefs.getBoolean("is_looping", true)
        val playbackSpeed = prefs.getFloat("playback_speed", 1.0f)
        runCatching {
            WallpaperApplyAction(context, isMuted, isLooping, playbackSpeed, viewModel, mediaState).invoke()
        }.onFailure {
            // An exception with a null message still yields a fixed fallback text, so onError
            // always gets a string.
            onError(it.message ?: "没有可用的系统应用")
        }
    }
}
