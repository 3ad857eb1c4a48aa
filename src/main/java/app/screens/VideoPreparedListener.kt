/*
 * Once a video is prepared, sets it to loop and starts playback unless the shared paused state is
 * true.
 */
package app.screens

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.compose.runtime.MutableState

class VideoPreparedListener(
    private val videoView: VideoView,
    private val pausedState: MutableState<Boolean>,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
        if (!pausedState.value) videoView.start()
    }
}
