/*
 * Navigation options that launch single-top, restore saved state and pop the back stack up to and
 * including "home".
 */
package app.screens

import androidx.navigation.NavOptionsBuilder

object NavigateOptionsLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
        options.restoreState = true
        options.popUpTo("home", InclusivePopUpLambda)
    }
}
