/*
 * Wraps navigation to the "settings" route as a no-argument callback bound to one NavController.
 */
package app.screens

import androidx.navigation.NavController

/**
 * The my screen's settings button: opens the "settings" route.
 */
class OpenSettingsAction(
    private val navigator: NavController,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate("settings")
    }
}
