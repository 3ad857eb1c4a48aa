// Stand-in for a main-thread check (package threads): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package threads

object ThreadChecker {
    /**
     * Never throws here, even when called off the main thread.
     */
    fun checkMainThread() {}
}
