// Stand-in for concurrent-futures callback-to-future adapter (package completer): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media. Plain: called members only, empty bodies or zero values.
package completer

interface CompleterResolver {
    interface Completer<T> {
        fun set(value: T)

        fun setException(error: Throwable)
    }

    interface Resolver {
        fun attachCompleter(completer: Completer<*>): Any
    }

    companion object {
        fun create(resolver: Resolver): concurrent.ListenableFuture<*>? = null
    }
}
