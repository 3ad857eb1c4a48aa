// Stand-in for activity back-dispatch and fully-drawn internals (package activity): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/dispatch. Plain: called members only, empty bodies or zero values.
package activity

interface BackDispatcher {
    companion object {
        fun dispatch(dispatcher: BackDispatcher) {}
    }
}

interface HostActivity {
    interface DrawnExecutor {
        var currentRunnable: Runnable?
    }

    companion object {
        fun flush(activity: HostActivity) {}
    }
}
