// Stand-in for a callback-to-future completer used raw (package app.concurrent): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media.
// Plain: called members only, empty bodies or zero values.
package app.concurrent

interface CompleterResolver {
    interface Completer {
        fun set(value: Any?)

        fun setException(error: Throwable)
    }
}
