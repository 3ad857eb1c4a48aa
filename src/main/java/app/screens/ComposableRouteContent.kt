/*
 * Renders the capture screen for a navigation route and ignores the animation scope and back-stack
 * entry. It wires the screen with a refresh-and-go-home action and a close action, and both use
 * the same NavController.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainViewModel

class ComposableRouteContent(
    val viewModel: MainViewModel,
    val navController: NavController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        MediaUtils.CaptureScreen(RefreshAndHomeLambda(viewModel, navController), CaptureCloseAction(navController))
    }
}
