// Stand-in for an inline executor (package executors): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/dispatch. Plain: called members
// only, empty bodies or zero values.
package executors

import java.util.concurrent.Executor

class InlineExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) {}
}
