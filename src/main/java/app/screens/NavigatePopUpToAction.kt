package app.screens

import androidx.navigation.NavOptionsBuilder

object NavigatePopUpToAction : (NavOptionsBuilder) -> Unit {

    /**
     * launchSingleTop is set before popUpTo("home") receives PopUpToInclusive.
     */
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
        options.popUpTo("home", PopUpToInclusive)
    }
}
