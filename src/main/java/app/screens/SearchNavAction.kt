/*
 * Callback that navigates to the search route when invoked.
 */
package app.screens

import androidx.navigation.NavController

class SearchNavAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("search")
    }
}
