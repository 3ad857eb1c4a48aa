// Stand-ins for obfuscated activity internals (back-event dispatch, cancellable callbacks) that
// app.screens.NavStateCallback and app.screens.EffectDisposer cast to; they have no public
// counterpart. Called members only.
package c

class b_2

class c_2 {
    fun cancel() {}
}

class v_2 {
    var d: Callback? = null
    val c_4 = ArrayDeque<Callback>()

    class Callback {
        val a: Boolean = false

        fun b(event: b_2) {}
    }
}
