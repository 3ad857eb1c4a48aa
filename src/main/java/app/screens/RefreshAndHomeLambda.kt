/*
 * A callable that asks the view model to refresh the library and then navigates to the home route.
 */
package app.screens

import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainViewModel

class RefreshAndHomeLambda(
    val viewModel: MainViewModel,
    val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshLibrary()
        navController.navigate("home", NavigatePopUpToAction)
    }
}
