/*
 * Binds the camera preview and either a photo or a video capture use case to a lifecycle, chosen
 * from the current mode, lens and flash states. It runs once the camera provider future is ready,
 * drops every earlier binding, then publishes the new use case into imageCapture or videoCapture
 * and sets the other to null. At most one of the two is non-null after a successful run. Any
 * failure leaves both null.
 */
package app.screens

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class CameraBindRunnable(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val previewView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraLensFacing: MutableIntState,
    private val cameraMode: MutableState<MediaType>,
    private val flashMode: MutableIntState,
    private val imageCapture: MutableState<ImageCapture?>,
    private val videoCapture: MutableState<VideoCapture<Recorder>?>,
) : Runnable {
    override fun run() {
        try {
            val cameraProvider = cameraProviderFuture.get()
            // Clears the use cases from any earlier run, so switching lens or mode replaces the
            // bound set rather than adding to it.
            cameraProvider.unbindAll()

            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(cameraLensFacing.intValue)
                .build()
            val preview = Preview.Builder().build().also { 
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            if (cameraMode.value == MediaType.PHOTO) {
                // Flash mode comes from the shared flash state at bind time, so a change only
                // takes effect after the next run. Target rotation follows the preview's display,
                // and falls back to ROTATION_0 while the view has no display yet.
                val captureUseCase = ImageCapture.Builder()
                    .setFlashMode(flashMode.intValue)
                    .setTargetRotation(previewView.display?.rotation ?: android.view.Surface.ROTATION_0)
                    .build()
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, captureUseCase)
                imageCapture.value = captureUseCase
                videoCapture.value = null
            } else {
                // Video records at the highest quality the selected camera offers.
                val recorder = Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
                    .build()
                val videoUseCase = VideoCapture.withOutput(recorder)
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, videoUseCase)
                videoCapture.value = videoUseCase
                imageCapture.value = null
            }
        } catch (e: Exception) {
            // Failures from get() or from binding, such as no camera with the requested lens, are
            // only logged. Clearing both capture states tells callers that nothing usable is
            // bound.
            e.printStackTrace()
            imageCapture.value = null
            videoCapture.value = null
        }
    }
}
