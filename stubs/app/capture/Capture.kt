// Stand-in for CameraX image-capture pipeline internals (package app.capture): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media and
// app/input. Plain: called members only, empty bodies or zero values.
package app.capture

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface CaptureEntry {
    val callback: Any
}

interface CaptureProcessor {
    fun processInMemory(input: Input): Any?

    fun processOnDisk(input: Input): Any?

    interface Input {
        fun processingRequest(): ProcessingRequest
    }
}

interface CaptureRequestQueue {
    val inFlight: MutableCollection<ImageCaptureState>
    val pipeline: Pipeline
    val completion: Any

    interface Pipeline {
        val activeRequest: Request
    }

    interface Request {
        val errorListener: ErrorListener
    }

    interface ErrorListener {
        fun onError(error: app.camera.ImageCaptureResult)
    }
}

class CaptureRunnable(
    val kind: Int,
    val provider: app.processing.SurfaceTextureProvider,
    val surface: app.camera.OutputSurface,
)

interface CaptureTracker {
    var current: Any?
}

interface ImageCaptureCallbacks {
    fun notifyCaptured()
}

interface ImageCaptureState {
    val aborted: Boolean
    val captureTask: Task
    val callbacks: Callbacks

    fun finish()

    interface Task {
        val future: Future<*>
    }

    interface Callbacks {
        fun callbackExecutor(): Executor
    }
}

interface ProcessingRequest {
    val callback: Any
    val outputOptions: Any?
}
