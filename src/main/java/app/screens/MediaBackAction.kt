package app.screens

import androidx.navigation.NavController

/**
 * Exposes target.navigateUp() as a no-argument function so it can be passed as a callback.
 */
class MediaBackAction(
    private val target: NavController,
) : () -> Unit {
    override fun invoke() {
        target.navigateUp()
    }
}
