package app.screens

/**
 * Adapts nav.j() to a callback that takes no arguments.
 */
private class LibraryRefreshAction(private val nav: a1.C_2) : Function0<Unit> {
    override fun invoke() {
        nav.j()
    }
}
