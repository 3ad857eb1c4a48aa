package app.screens

import a1.C_2
import com.zalsara.tv.hub.app.ui.MainViewModel

class RefreshAndHomeLambda(
    val viewModel: MainViewModel,
    val navController: C_2,
) : () -> Unit {
    override fun invoke() {
        // The library refresh is requested first, then navigation to the home route.
        viewModel.refreshLibrary()
        a1.k_2.i(navController, "home", A1.u_2.J(HomeNavOptions), 4)
    }
}
