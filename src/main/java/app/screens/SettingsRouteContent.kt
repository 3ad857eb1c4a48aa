/*
 * Route body for the settings destination. It ignores the animation scope and back-stack entry and
 * builds SettingsScreen with a fresh SettingsBackAction.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class SettingsRouteContent(
    private val navController: androidx.navigation.NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SettingsScreen(SettingsBackAction(navController))
    }
}
