/*
 * Wraps a NavController as a plain () -> Unit close callback that goes up one screen.
 */
package app.screens

import androidx.navigation.NavController

class CaptureCloseAction(
    val navController: NavController,
) : () -> Unit {
    /**
     * Delegates entirely to navController.navigateUp and holds no other state.
     */
    override fun invoke() {
        navController.navigateUp()
    }
}
