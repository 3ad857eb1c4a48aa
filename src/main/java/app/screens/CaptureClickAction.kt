package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException

class CaptureClickAction(
    val captureMode: MutableState<MediaType>,
    val context: android.content.Context,
    val scope: CoroutineScope,
    val imageCapture: MutableState<B.I_2?>,
    val busy: MutableState<Boolean>,
    val onSaved: () -> Unit,
    val videoRecorder: MutableState<T.S_2<T.E_2>?>,
    val recordingActive: MutableState<Boolean>,
    val activeRecording: MutableState<T.K_2?>,
) : () -> Unit {
    override fun invoke() {
        // In photo mode, one click takes one shot; in video mode, it starts a recording or stops
        // the current one.
        if (captureMode.value == MediaType.PHOTO) {
            // Photo capture
            val recorder = imageCapture.value
            // With no image capture yet, show a toast and return before the flash starts.
            if (recorder == null) {
                android.widget.Toast.makeText(context, "相机初始化中，请稍候...", android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            scope.launch(block = FlashPulse(busy))
            // The file is named from a millisecond timestamp, e.g. IMG_1234, so two shots in the
            // same millisecond share a display name.
            val name = "IMG_${System.currentTimeMillis()}"
            val contentValues = android.content.ContentValues().apply {
                put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH exists only from API 29, so older devices omit it.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ImgHub")
                }
            }
            recorder.H(
                B.I_2.g_2(context.contentResolver, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues),
                z0.a_2.c(context),
                PhotoSaveListener(context, onSaved),
            )
        } else {
            // Video capture
            val recorder = videoRecorder.value
            // Stopping needs no recorder, so it still works when videoRecorder is null.
            if (MediaUtils.isRecording(recordingActive)) {
                // Stop recording
                activeRecording.value?.close()
                // Clearing both states lets the next click start a new recording.
                activeRecording.value = null
                recordingActive.value = false
            } else {
                // Start recording
                if (recorder == null) {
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
                val builder = T.g_2.a_2()
                builder.c()
                builder.b()
                A1.u_2.t(contentResolver, "Content resolver can't be null.")
                A1.u_2.t(uri, "Collection Uri can't be null.")
                builder.c = contentResolver
                builder.d = uri
                if (T.s_2.c == null) {
                    throw NullPointerException("Null contentValues")
                }
                builder.e = contentValues
                val options = builder.a()
                val outputOptions = T.s_2(options)
                val videoOutput = recorder.H()
                val appContext = H.e_2.a(context)
                // Audio is only enabled when the microphone permission has been granted
                val audioEnabled: Boolean
                if (z0.a_2.a(context, "android.permission.RECORD_AUDIO") == 0) {
                    // A second check against the application context throws SecurityException if
                    // it reports denied (-1).
                    if (f4.k_2.d(appContext, "android.permission.RECORD_AUDIO") == -1) {
                        throw SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.")
                    }
                    // Fails with this message when the recorder's audio value is zero.
                    A1.u_2.u(
                        "The Recorder this recording is associated to doesn't support audio.",
                        (T.E_2.k(videoOutput.B_3) as T.r_2).b().c() != 0,
                    )
                    audioEnabled = true
                } else {
                    audioEnabled = false
                }
                val listenerExecutor = z0.a_2.c(context)
                val listener = RecordingResultListener(context, onSaved, recordingActive)
                A1.u_2.t(listenerExecutor, "Listener Executor can't be null.")
                // These are set inside the lock and inspected only after it is released.
                var recordingId = 0L
                var errorCode = 0
                var error: IOException? = null
                var pendingOrActive: T.E_2.g_2? = null
                synchronized(videoOutput.g) {
                    // The id grows by one on every attempt, e.g. 4 becomes 5, even when starting
                    // fails.
                    recordingId = videoOutput.n + 1L
                    videoOutput.n = recordingId
                    when (videoOutput.i.ordinal) {
                        // Ordinals 0, 3, 6, 7 and 8 create a record; 1, 2 and 4, 5 take the
                        // existing one from m or l, which throws below.
                        0, 3, 6, 7, 8 -> {
                            val idling = T.E_2.h_2.IDLING
                            if (videoOutput.i == idling) {
                                A1.u_2.u(
                                    "Expected recorder to be idle but a recording is either pending or in progress.",
                                    videoOutput.l == null && videoOutput.m == null,
                                )
                            }
                            try {
                                val record = T.k_2(outputOptions, listenerExecutor, listener, audioEnabled, recordingId)
                                record.e0(appContext)
                                videoOutput.m = record
                                val state = videoOutput.i
                                // Every path moves to PENDING_RECORDING; idle and error also queue
                                // a task with argument 0 or 1 on executor d.
                                if (state == idling) {
                                    videoOutput.B(T.E_2.h_2.PENDING_RECORDING)
                                    videoOutput.d.execute(T.z_2(videoOutput, 0))
                                } else if (state == T.E_2.h_2.ERROR) {
                                    videoOutput.B(T.E_2.h_2.PENDING_RECORDING)
                                    videoOutput.d.execute(T.z_2(videoOutput, 1))
                                } else {
                                    videoOutput.B(T.E_2.h_2.PENDING_RECORDING)
                                }
                            } catch (e: IOException) {
                                error = e
                                errorCode = 5
                            }
                        }
                        1, 2 -> pendingOrActive = videoOutput.m!!
                        4, 5 -> pendingOrActive = videoOutput.l
                    }
                }
                if (pendingOrActive != null) {
                    throw IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.")
                }
                // On error, the failure is logged and passed to i with code 5, and the handle is
                // built with true.
                val recording = if (errorCode != 0) {
                    B.O_2.b("Recorder", "Recording was started when the Recorder had encountered error $error")
                    videoOutput.i(T.k_2(outputOptions, listenerExecutor, listener, audioEnabled, recordingId), errorCode)
                    T.K_2(videoOutput, recordingId, outputOptions, true)
                } else {
                    T.K_2(videoOutput, recordingId, outputOptions, false)
                }
                // Kept so the next click can close it.
                activeRecording.value = recording
            }
        }
    }
}
