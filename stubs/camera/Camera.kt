// Stand-in for CameraX logging, surface-request and capture internals (package camera): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media, app/dispatch and app/exec. Plain: called members only, empty bodies or zero values.
package camera

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

object Log2 {
    fun debug(tag: String, message: String) {}

    fun error(tag: String, message: String) {}

    fun e(tag: String, message: String, error: Throwable) {}
}

interface CameraSession {
    interface Event
}

interface CaptureSession {
    val resolution: Size

    fun provideSurface(surface: Surface, executor: Executor, listener: processing.SurfaceTextureListener)

    interface Listener {
        fun setResult(r: Result)
    }

    interface Result {
        fun rotationDegrees(): Int
    }
}

interface CaptureTask {
    fun dispatch()
}

interface FrameHandle {
    fun close()
}

interface ImageCaptureResult

class ImageTransformHolder(val kind: Int, val surface: Surface?)
