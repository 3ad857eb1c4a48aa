// Stand-in for CameraX surface, observable and future internals (package app.dispatch): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media and app/dispatch. Plain: called members only, empty bodies or zero values.
package app.dispatch

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import completer.CompleterResolver
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

interface DeferrableSurfaceHolder {
    val lock: Any
    var closeCompleter: CompleterResolver.Completer<Void>?
    val terminationFuture: Future<*>
    val closed: Boolean
    val useCount: Int

    fun printCount(message: String, used: Int, total: Int)

    companion object {
        val usedCount = AtomicInteger()
        val totalCount = AtomicInteger()
    }
}

interface FetchObservable {
    val liveData: LiveData<Result>

    interface Result {
        val error: Throwable?
        val value: Any?
    }

    interface ObserverWrapper : Observer<Result> {
        val active: AtomicBoolean
        val observer: Receiver

        interface Receiver {
            fun onNewData(value: Any?)

            fun onError(error: Throwable)
        }
    }
}

interface FutureCallbackWrapper {
    interface Callback<T> {
        fun onSuccess(value: T)

        fun onError(error: Throwable)
    }

    interface Observer {
        fun onNewData(frame: app.encoding.AudioFrameBuffer.Frame)
    }
}

interface FutureHolder {
    val future: Value

    interface Value {
        val value: Any?
    }
}

interface ImageReaderProxy {
    fun acquireLatestImage(): Any?

    interface Listener {
        fun onImageReleased(reader: ImageReaderProxy)

        fun onImageAvailable(reader: ImageReaderProxy) {}
    }
}

interface PendingTask {
    fun execute()
}

interface Releaser {
    companion object {
        fun release(pending: Any?) {}
    }
}

interface SurfaceRegistry {
    val observers: MutableCollection<video.EncoderStateTracker>

    interface Entry {
        val owner: SurfaceRegistry
        val observers: MutableCollection<video.EncoderStateTracker>
    }
}

interface Throttler {
    interface Callback {
        fun fire()
    }
}
