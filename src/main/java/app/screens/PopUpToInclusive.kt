package app.screens

/**
 * A singleton, so the same instance is passed every time. It only sets inclusive to true.
 */
import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
