// Stand-in for WorkManager settable-future internals (package settable): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/media. Plain:
// called members only, empty bodies or zero values.
package settable

import com.google.common.util.concurrent.ListenableFuture

interface BaseFuture {
    val value: Any?

    class Cancelled
}

interface CompleterJob {
    fun cancel(mayInterruptIfRunning: Boolean)

    fun setFuture(future: ListenableFuture<*>?)
}
