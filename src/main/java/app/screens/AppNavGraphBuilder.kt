/*
 * Registers the app's navigation destinations. The class is itself a function of NavGraphBuilder,
 * so an instance can be passed wherever a graph-building lambda is expected, and each invocation
 * adds its routes to the builder it is given. The constructor values are captured once and handed
 * to each route's screen content. Routes other than home get only the subset they use, such as the
 * view model, the UI state or the nav controller.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Serves as the nav graph builder lambda: each call registers seven routes, "home" being the only
 * one that gets the permission request, the selection-mode flag and the selection set.
 */
internal class AppNavGraphBuilder(
        private val state: MainUiState,
        private val viewModel: MainViewModel,
        private val hasPermission: Boolean,
        private val onRequestPermission: () -> Unit,
        private val navController: NavHostController,
        private val selectionMode: MutableState<Boolean>,
        private val selectedItems: MutableState<Set<MediaAssetEntity>>,
        private val onMessage: (String) -> Unit,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("home") {
            AppScaffoldContent(
                    state = state,
                    viewModel = viewModel,
                    hasPermission = hasPermission,
                    onRequestPermission = onRequestPermission,
                    navController = navController,
                    selectionMode = selectionMode,
                    selectedItems = selectedItems
            )
        }
        // Discover, settings and my each build a content object and then call it with the
        // composable lambda's receiver scope and the back stack entry, so the entry is only read
        // when the destination is shown.
        builder.composable("discover") { ComposableRouteContent(viewModel, navController)(this, it) }
        builder.composable("settings") { SettingsRouteContent(navController)(this, it) }
        builder.composable("my") { ScaffoldNavContent(state, viewModel, navController)(this, it) }
        // Search takes the back stack entry as a constructor argument instead of as a call
        // argument.
        builder.composable("search") { SearchRouteContent(state, viewModel, navController, it) }
        // The route matches "album_detail/" followed by one path segment, which becomes the
        // bucketId argument; NavArgStringType is applied to that argument's builder.
        builder.composable(
                "album_detail/{bucketId}",
                listOf(navArgument("bucketId") { NavArgStringType(this) })
        ) { BucketRouteContent(state, navController)(this, it) }
        builder.composable(
                "media/{mediaId}",
                listOf(navArgument("mediaId") { NavArgTypeSetter(this) })
        ) {
            // The media route receives the message callback passed in as onMessage.
            MediaRouteContent(state, viewModel, onMessage, navController)(this, it)
        }
    }
}
