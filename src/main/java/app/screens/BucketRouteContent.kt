/*
 * Shows the album detail screen for a navigation destination, passing along the shared UI state
 * and back and media-click actions that both act on the same NavController.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainUiState

class BucketRouteContent(
    private val uiState: MainUiState,
    private val navController: NavController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the entry has no arguments or no bucketId string, the function returns early and
        // nothing is composed.
        val bucketId = entry.arguments?.getString("bucketId") ?: return
        albumDetailScreen(
            bucketId = bucketId,
            uiState = uiState,
            onNavigateUp = NavigateBackAction(navController),
            onMediaClick = MediaClickAction(navController)
        )
    }
}
