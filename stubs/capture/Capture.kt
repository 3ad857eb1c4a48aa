// Stand-in for CameraX image-capture request internals (package capture): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/media. Plain:
// called members only, empty bodies or zero values.
package capture

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface ImageCaptureCallbacks {
    fun markDelivered()

    fun callback(): Callback?

    fun executor(): Executor

    interface Callback {
        fun onError(error: camera.ImageCaptureResult?)

        fun onSuccess(event: camera.CameraSession.Event)
    }
}

interface ImageCaptureHolder {
    val requestCallback: Any
}

interface ImageCaptureState {
    var completeCompleter: completer.CompleterResolver.Completer<Void>?
    val isAborted: Boolean
    val capture: Capture
    val request: ImageCaptureCallbacks

    fun markComplete()

    interface Capture {
        val future: Future<*>
    }
}
