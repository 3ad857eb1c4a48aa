// Stand-in for the CameraX audio source (package audio): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media and app/dispatch. Plain:
// called members only, empty bodies or zero values.
package audio

import java.util.concurrent.Executor

interface AudioSource {
    val executor: Executor
    val state: State
    val bufferProvider: buffer.BufferProvider?
    var streamReady: Boolean

    fun setBufferProvider(input: encoder.Encoder.Input?)

    fun startSending()

    enum class State { CONFIGURED, STARTED, RELEASED }

    interface StreamCallback {
        val `this$0`: AudioSource
    }
}
