/*
 * Starts the video wallpaper for the selected media with the given mute, loop and speed settings.
 * It then records that media's id in the wallpaper history through the view model.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel
import com.zalsara.tv.hub.app.wallpaper.VideoWallpaperService

class WallpaperApplyAction(
    private val context: android.content.Context,
    private val isMuted: Boolean,
    private val isLooping: Boolean,
    private val playbackSpeed: Float,
    private val viewModel: MainViewModel,
    private val mediaState: MutableState<MediaAssetEntity?>,
) : () -> Unit {
    override fun invoke() {
        // mediaState must hold a value. Otherwise the !! throws before any history is written, and
        // ApplyWallpaperFromPrefs turns that into an error message.
        VideoWallpaperService.applyWallpaper(context, mediaState.value!!.uri, isMuted, isLooping, playbackSpeed)
        viewModel.recordWallpaperHistory(mediaState.value!!.id)
    }
}
