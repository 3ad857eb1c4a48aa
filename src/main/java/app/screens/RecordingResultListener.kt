/*
 * Receives CameraX video recording events and mirrors recording status into a Compose state, true
 * on Start and false on Finalize. A clean finalize shows a saved toast and calls
 * onRecordingFinished, and any error shows a failure toast instead. Other event types are ignored.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer

internal class RecordingResultListener(
    private val context: Context,
    private val onRecordingFinished: () -> Unit,
    private val recordingState: androidx.compose.runtime.MutableState<Boolean>,
) : Consumer<VideoRecordEvent> {
    override fun accept(event: VideoRecordEvent) {
        when(event) {
            is VideoRecordEvent.Start -> recordingState.value = true
            is VideoRecordEvent.Finalize -> {
                // Cleared before the error check, so the recording flag drops on both success and
                // failure.
                recordingState.value = false
                // Any code other than ERROR_NONE skips onRecordingFinished.
                if (event.error == VideoRecordEvent.Finalize.ERROR_NONE) {
                    Toast.makeText(context, "视频已保存到相册", Toast.LENGTH_SHORT).show()
                    onRecordingFinished()
                } else {
                    Toast.makeText(context, "视频录制失败", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }
}
