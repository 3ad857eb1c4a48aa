// Stand-in for a main-thread check (package app.threads): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media and app/input. Plain:
// called members only, empty bodies or zero values.
package app.threads

object ThreadChecker {
    fun checkMainThread() {}
}
