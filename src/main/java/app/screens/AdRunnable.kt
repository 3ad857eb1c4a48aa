package app.screens

/**
 * Kinds 0 to 3 run the callback directly; the others do nothing.
 */
class AdRunnable(val kind: Int, val callback: () -> Unit) : Runnable {
    override fun run() {
        when (kind) {
            0 -> callback()
            1 -> callback()
            2 -> callback()
            3 -> callback()
        }
    }
}
