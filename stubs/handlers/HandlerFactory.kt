// Stand-in for a handler factory (package handlers): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/exec. Plain: called members only,
// empty bodies or zero values.
package handlers

import android.os.Handler
import android.os.Looper

object HandlerFactory {
    fun create(looper: Looper): Handler? = null
}
