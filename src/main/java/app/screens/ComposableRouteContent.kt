package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import androidx.navigation.NavBackStackEntry
import com.zalsara.tv.hub.app.ui.MainViewModel

class ComposableRouteContent(
    val viewModel: MainViewModel,
    val navController: NavController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        intValue: Int,
    ) {
        // Builds fresh actions on every call: the first refreshes and goes home, the second closes
        // through the controller.
        MediaUtils.CaptureScreen(RefreshAndHomeLambda(viewModel, navController), LibraryCloseAction(navController), composer, 0)
    }
}
