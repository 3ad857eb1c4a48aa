// Stand-in for a background task (package com.byazt.background): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/dispatch. Plain:
// called members only, empty bodies or zero values.
package com.byazt.background

interface BackgroundTask {
    companion object {
        fun runTask(task: BackgroundTask) {}
    }
}
