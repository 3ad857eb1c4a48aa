// Stand-in for a main-thread check (package threading): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/dispatch. Plain: called members
// only, empty bodies or zero values.
package threading

object ThreadChecker {
    /**
     * Never throws here, even when called off the main thread.
     */
    fun checkMainThread() {}
}
