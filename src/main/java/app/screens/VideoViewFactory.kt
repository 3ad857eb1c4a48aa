/*
 * Creates a VideoView, or reuses the one held in state, detaching it from any old parent since a
 * view with a parent can't be added to another, then points it at the URI and gives it a listener
 * that loops and respects the paused state.
 */
package app.screens

import android.widget.VideoView
import androidx.compose.runtime.MutableState

class VideoViewFactory(
    private val videoViewState: MutableState<VideoView?>,
    private val videoUri: android.net.Uri,
    private val pausedState: MutableState<Boolean>,
) : (android.content.Context) -> VideoView {
    override fun invoke(context: android.content.Context): VideoView {
        val videoView = videoViewState.value ?: VideoView(context)
        (videoView.parent as? android.view.ViewGroup)?.removeView(videoView)
        videoView.setVideoURI(videoUri)
        videoView.setOnPreparedListener(VideoPreparedListener(videoView, pausedState))
        return videoView
    }
}
