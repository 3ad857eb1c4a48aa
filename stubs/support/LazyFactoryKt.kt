// Stand-in for CameraX executor and precondition helpers: a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package support

import java.util.concurrent.Executor

object LazyFactoryKt {
    /**
     * Drops each task instead of running it on the main thread.
     */
    fun mainThreadExecutor(): Executor = Executor {}

    fun directExecutor(): Executor = Executor {}

    fun checkState(message: String?, state: Boolean) {}
}
