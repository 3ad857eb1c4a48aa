// Stand-in for a WorkManager work launcher holder (package launch): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package launch

interface TokenHandler {
    val launcher: Launcher

    interface Launcher {
        fun stopWork(token: tokens.SessionToken?, reason: Int)
    }
}
