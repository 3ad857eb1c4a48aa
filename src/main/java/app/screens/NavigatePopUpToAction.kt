package app.screens

import androidx.navigation.NavOptionsBuilder

object NavigatePopUpToAction : (NavOptionsBuilder) -> Unit {

    /**
     * launchSingleTop is set before popUpTo("home") receives PopUpToInclusive.
     */
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo("home", PopUpToInclusive)
    }
}
