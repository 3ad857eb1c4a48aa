// Stand-in for CameraX encoder internals (package encoder): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media, app/dispatch and app/exec.
// Plain: called members only, empty bodies or zero values.
package encoder

import android.view.Surface
import completer.CompleterResolver
import java.util.concurrent.Executor

interface BufferRequest

interface EncodedData

interface Encoder {
    interface Input

    interface SurfaceInput {
        interface Listener {
            fun onSurfaceUpdate(surface: Surface?)
        }
    }
}

interface EncoderCallback {
    fun onOutputConfigUpdate(config: app.media.MediaFormatHolder)

    fun onEncodedData(data: EncodedData?)
}

interface EncoderImpl {
    val executor: Executor
    val pendingBuffers: MutableCollection<BufferRequest?>
    val state: State
    val tag: String

    fun handleEncodeError(code: Int, message: String?, cause: Throwable)

    enum class State {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }

    interface ByteBufferInput {
        val `this$0`: EncoderImpl
    }

    interface MediaCodecHolder {
        val `this$0`: EncoderImpl
    }
}

interface EncoderResult

interface EncoderStep {
    fun execute()
}

interface InputBuffer {
    fun cancel()
}

class InputBufferLease(
    val input: EncoderImpl.ByteBufferInput,
    val completer: CompleterResolver.Completer<*>,
    val kind: Int,
) : Runnable {
    override fun run() {}
}
