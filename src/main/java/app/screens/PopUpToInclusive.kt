package app.screens

/**
 * A singleton, so the same instance is passed every time. It only sets a to true.
 */
object PopUpToInclusive : (a1.L_2) -> Unit {

    override fun invoke(popUpTo: a1.L_2) {
        popUpTo.a = true
    }
}
