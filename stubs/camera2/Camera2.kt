// Stand-in for camera2 capture-pipeline and session internals (package camera2): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media and
// app/dispatch. Plain: called members only, empty bodies or zero values.
package camera2

import checks.ResultChecker
import completer.CompleterResolver
import concurrent.ListenableFuture
import java.util.concurrent.Executor

interface Camera2CameraImpl {
    interface Pipeline {
        val timeoutNanos: Long
        val listeners: Listeners

        interface Listeners {
            fun addListener(waiter: Waiter)
        }
    }

    class Waiter(val timeoutNanos: Long, val checker: ResultChecker) {
        lateinit var future: ListenableFuture<*>
        var completer: CompleterResolver.Completer<Void>? = null
    }

    interface Torch {
        val control: Control

        interface Control {
            val torchControl: TorchControl
        }

        interface TorchControl {
            fun enableTorch(completer: CompleterResolver.Completer<*>, enabled: Boolean)
        }
    }
}

interface CameraControl {
    val pending: Pending

    fun applySettings(settings: Any?)

    interface Pending {
        val settings: Any?
    }
}

interface CameraController {
    val state: State

    fun openSession()

    enum class State { OPENED }

    interface ConfigureListener {
        val `this$0`: CameraController
    }
}

interface CameraSessionState {
    val executor: Executor

    fun nextRequestId(): Int
}

interface CaptureSession {
    val pendingRelease: Any?
}

interface ReleaseSession {
    val lock: Any
    var releaseCompleter: CompleterResolver.Completer<Void>?
}

class SessionConfigResolver(val state: CameraSessionState, val requestId: Int) : CompleterResolver.Resolver {
    override fun attachCompleter(completer: CompleterResolver.Completer<*>): Any = Unit
}

interface SessionConfigurer {
    interface Listener
}

interface SessionRunner {
    companion object {
        fun runNext(runner: SessionRunner) {}
    }
}

interface ZslControl {
    val imageRingBuffer: RingBuffer

    interface RingBuffer {
        fun enqueue(image: Any)
    }
}
