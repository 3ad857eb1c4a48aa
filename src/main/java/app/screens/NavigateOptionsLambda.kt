package app.screens

import androidx.navigation.NavOptionsBuilder

object NavigateOptionsLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Navigating to the destination already on top reuses it instead of stacking a second
        // copy.
        navigate.launchSingleTop = true
        // Restores any state previously saved for the target destination.
        navigate.restoreState = true
        navigate.popUpTo("home", InclusivePopUpLambda)
    }
}
