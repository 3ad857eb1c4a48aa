// Stand-in for CameraX future helpers (package futures): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package futures

import completer.CompleterResolver
import concurrent.ListenableFuture
import java.util.concurrent.Executor

interface Callback {
    fun apply(value: Any?): ListenableFuture<*>
}

object FutureChain {
    fun propagate(
        cancelInput: Boolean,
        input: ListenableFuture<*>?,
        completer: CompleterResolver.Completer<Void>?,
        executor: Executor,
    ) {}
}

class ImmediateFuture {
    class Success {
        companion object {
            lateinit var NULL_RESULT: ListenableFuture<*>
        }
    }
}
