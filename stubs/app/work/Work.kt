// Stand-in for WorkManager foreground-info and token internals (package app.work): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media and app/input. Plain: called members only, empty bodies or zero values.
package app.work

interface ForegroundInfoTask {
    val future: settable.BaseFuture
    val worker: Worker

    interface Worker {
        fun foregroundInfoAsync(): com.google.common.util.concurrent.ListenableFuture<*>?
    }
}

class SessionToken(val id: app.common.GenerationalId)
