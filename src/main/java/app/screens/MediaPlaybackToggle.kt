/*
 * Applies the paused flag to the current VideoView, pausing it when the flag is set and starting
 * it otherwise.
 */
package app.screens

import android.widget.VideoView
import androidx.compose.runtime.MutableState

class MediaPlaybackToggle(val videoState: MutableState<VideoView?>, val pausedState: MutableState<Boolean>) {
    suspend fun invokeSuspend() {
        // With no view stored yet, nothing happens.
        val currentVideo = videoState.value ?: return
        if (pausedState.value) currentVideo.pause() else currentVideo.start()
    }
}
