/*
 * Navigates the held controller to any given route with the shared single-top, state-restoring
 * options.
 */
package app.screens

import androidx.navigation.NavHostController

class NavigateToRouteLambda(
    val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(targetRoute: String) {
        navController.navigate(targetRoute, NavigateOptionsLambda)
    }
}
