// Stand-in for CameraX capture, surface and logging internals (package app.camera): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media and app/input. Plain: called members only, empty bodies or zero values.
package app.camera

import android.view.Surface
import java.util.concurrent.Executor

interface CameraSession {
    interface Completion {
        fun notifyDone()
    }

    interface SavedOutput
}

interface CaptureDispatcher {
    interface Listener {
        fun onSession(session: CaptureSession)
    }
}

interface CaptureSession {
    interface Info

    interface InfoListener {
        fun onInfoUpdated(info: Info)
    }
}

class ImageCaptureResult(message: String, cause: Throwable?) : Exception(message, cause)

object Log2 {
    fun debug(tag: String, message: String) {}

    fun error(tag: String, message: String) {}

    fun errorWithCause(tag: String, message: String, cause: Throwable) {}

    fun warn(tag: String, message: String) {}
}

interface OutputSurface {
    fun obtainSurface(executor: Executor, onClose: app.capture.CaptureRunnable): Surface
}

class OutputTask(val output: app.processing.SurfaceOutput)

interface ReaderProxy : app.dispatch.ImageReaderProxy

class SurfaceTask(val kind: Int, val surface: Surface)

class EncoderEventRunnable(val event: app.encoder.EncoderEvent, val kind: Int) : Runnable {
    override fun run() {}
}
