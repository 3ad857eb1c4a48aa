/*
 * Pop-up option that also removes the target destination itself from the back stack.
 */
package app.screens

import androidx.navigation.PopUpToBuilder

object InclusivePopUpLambda : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
