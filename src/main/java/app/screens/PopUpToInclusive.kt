package app.screens

import androidx.navigation.PopUpToBuilder

/**
 * A singleton, so the same instance is passed every time. It only sets inclusive to true.
 */
object PopUpToInclusive : (PopUpToBuilder) -> Unit {

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
