package app.screens

import a1.C_2

class LibraryCloseAction(
    val navController: C_2,
) : () -> Unit {
    /**
     * Delegates entirely to navController.j and holds no other state.
     */
    override fun invoke() {
        navController.j()
    }
}
