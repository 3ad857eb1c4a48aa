// Stand-in for a future listener (package app.futures): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/input. Plain: called members
// only, empty bodies or zero values.
package app.futures

interface FutureListener {
    fun onFailure(e: Throwable)

    fun onSuccess(result: Any?)
}
