// Stand-in for an obfuscated navigation-compose internal (the factory of a navigation controller
// and the saved-state fields it restores) that app.screens.NavStateCallback calls; it has no
// public counterpart. Called members only.
package s1

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

class y_2(val a: Context) {
    var d: Bundle? = null
    var e: Array<Parcelable>? = null
    val o = mutableMapOf<String, ArrayDeque<a1.i_2>>()
    val n = mutableMapOf<Int, String?>()
    var f: Boolean = false

    companion object {
        fun f(context: Context): y_2 = y_2(context)
    }
}
