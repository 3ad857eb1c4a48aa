/*
 * A no-argument callback that pops the held controller's back stack once through navigateUp.
 */
package app.screens

/**
 * Built by SettingsRouteContent as the callback handed to SettingsScreen.
 */
class SettingsBackAction(
    private val navController: androidx.navigation.NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
