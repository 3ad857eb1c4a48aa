// Stand-in for CameraX encoder input-buffer internals (package app.encoder): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media.
// Plain: called members only, empty bodies or zero values.
package app.encoder

import java.util.concurrent.Executor

interface EncoderCallbacks

interface EncoderEvent

interface InputBufferHandler {
    val pendingCompleters: MutableCollection<app.concurrent.CompleterResolver.Completer>
    val state: State
    val lock: Any
    val callbacks: EncoderCallbacks
    val callbackExecutor: Executor
    val tag: String

    enum class State {
        CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED
    }

    interface BufferProvider {
        val observers: MutableCollection<app.dispatch.FutureCallbackWrapper.Observer>
        val listeners: MutableCollection<app.listeners.ChangeListener>
    }

    interface CodecCallback {
        val reset: Boolean
        val handler: InputBufferHandler
    }
}
