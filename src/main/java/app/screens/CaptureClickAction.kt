/*
 * Handles a capture button press. In photo mode it takes one JPEG into the MediaStore images
 * collection; otherwise it toggles video recording into the MediaStore videos collection. The
 * ImageCapture and VideoCapture states may still be null, and then a short toast is shown and
 * nothing is captured. activeRecording holds the running Recording between presses: it is set
 * after a start and cleared, together with recordingActive, on a stop. Results arrive on the main
 * executor through PhotoSaveListener or RecordingResultListener, and both are given onSaved.
 */
package app.screens

import androidx.camera.core.ImageCapture
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CaptureClickAction(
    val captureMode: MutableState<MediaType>,
    val context: android.content.Context,
    val scope: CoroutineScope,
    val imageCapture: MutableState<ImageCapture?>,
    val flashPulse: MutableState<Boolean>,
    val onSaved: () -> Unit,
    val videoCapture: MutableState<VideoCapture<Recorder>?>,
    val recordingActive: MutableState<Boolean>,
    val activeRecording: MutableState<Recording?>,
) : () -> Unit {
    override fun invoke() {
        if (captureMode.value == MediaType.PHOTO) {
            // Photo capture
            val capture = imageCapture.value
            if (capture == null) {
                android.widget.Toast.makeText(context, "相机初始化中，请稍候...", android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            // The pulse is launched as a separate coroutine so it does not delay the takePicture
            // call below.
            scope.launch { FlashPulse(flashPulse) }
            // The name carries the current epoch milliseconds, so a reading of 1234 gives
            // IMG_1234; two presses in the same millisecond produce the same name.
            val name = "IMG_${System.currentTimeMillis()}"
            val contentValues = android.content.ContentValues().apply {
                put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is only set above API 28 (Android 10 and later); on API 28 and
                // below no folder is requested.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ImgHub")
                }
            }
            capture.takePicture(
                ImageCapture.OutputFileOptions.Builder(context.contentResolver, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build(),
                ContextCompat.getMainExecutor(context),
                PhotoSaveListener(context, onSaved),
            )
        } else {
            // Video capture
            val capture = videoCapture.value
            // Stopping needs no video capture, so it still works when videoCapture is null.
            if (MediaUtils.isRecording(recordingActive)) {
                // Stop recording
                activeRecording.value?.close()
                // Clearing both values makes the next press in video mode take the start branch.
                activeRecording.value = null
                recordingActive.value = false
            } else {
                // Start recording
                if (capture == null) {
                    android.widget.Toast.makeText(context, "摄像机初始化中，请稍候...", android.widget.Toast.LENGTH_SHORT).show()
                    return
                }
                val name = "VID_${System.currentTimeMillis()}"
                val contentValues = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                        put(android.provider.MediaStore.Video.Media.RELATIVE_PATH, "Movies/ImgHub")
                    }
                }
                val contentResolver = context.contentResolver
                val uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val outputOptions = MediaStoreOutputOptions.Builder(contentResolver, uri).setContentValues(contentValues).build()
                // This is declared var because the pending recording is replaced when audio is
                // enabled.
                var pendingRecording = capture.output.prepareRecording(context, outputOptions)
                // Audio is only enabled when the microphone permission has been granted
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    pendingRecording = pendingRecording.withAudioEnabled()
                }
                val listenerExecutor = ContextCompat.getMainExecutor(context)
                val listener = RecordingResultListener(context, onSaved, recordingActive)
                // recordingActive is not set to true here; it is handed to RecordingResultListener
                // along with onSaved.
                val recording = pendingRecording.start(listenerExecutor, listener)
                // Keeping the Recording lets the next press close it through the stop branch.
                activeRecording.value = recording
            }
        }
    }
}
