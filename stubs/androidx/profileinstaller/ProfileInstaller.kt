// Stand-in for a profileinstaller internal under an obfuscated name (c_2): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/dispatch. Plain:
// called members only, empty bodies or zero values.
package androidx.profileinstaller

import android.content.Context
import java.util.concurrent.Executor

class c_2 {
    companion object {
        val a: Any? = null

        fun b(context: Context, executor: Executor, callback: Any?, force: Boolean) {}
    }
}
