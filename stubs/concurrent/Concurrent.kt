// Stand-in for a listenable future and shared defaults (package concurrent): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media and
// app/exec. Plain: called members only, empty bodies or zero values.
package concurrent

interface ListenableFuture<T> : java.util.concurrent.Future<T>

object Defaults {
    val shared: Any? = null
}
