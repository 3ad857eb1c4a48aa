// Stand-in for an obfuscated concurrent-futures internal (a continuation holding a settable
// future) that app.screens.NavStateCallback casts to; it has no public counterpart. Called members
// only.
package r1

class i_2 {
    val b = Future()

    class Future {
        val isDone: Boolean = false

        fun cancel(mayInterruptIfRunning: Boolean): Boolean = false

        fun k(error: Throwable) {}
    }
}
