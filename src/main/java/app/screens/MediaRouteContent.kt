/*
 * Renders the media detail destination of a navigation graph. It reads the mediaId argument from
 * the back stack entry and finds the matching asset in the current UI state. It then shows that
 * asset's detail screen, with back navigation and the refresh after deletion wired to the nav
 * controller and view model.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

class MediaRouteContent(
    private val uiState: MainUiState,
    private val viewModel: MainViewModel,
    private val onMessage: (String) -> Unit,
    private val navController: NavController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // If the arguments bundle is null or no asset has this id, nothing is composed. getLong
        // returns 0 for a missing key, so an entry without mediaId looks up id 0.
        entry.arguments?.getLong("mediaId")?.let { mediaId ->
            uiState.assets.firstOrNull { it.id == mediaId }?.let { asset ->
                mediaDetailScreen(
                    asset = asset,
                    uiState = uiState,
                    viewModel = viewModel,
                    onBack = MediaBackAction(navController),
                    onDeleted = LibraryRefresher(viewModel, navController),
                    onMessage = onMessage,
                )
            }
        }
    }
}
