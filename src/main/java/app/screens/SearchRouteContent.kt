/*
 * Fills the search navigation destination by connecting searchScreen to the current UI state. Back
 * goes through SearchBackAction, query edits go to the view model, and item clicks open the media
 * detail route.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * 搜索路由内容
 * 定义搜索路由的导航块
 */
@Composable
fun AnimatedContentScope.SearchRouteContent(
    uiState: MainUiState,
    viewModel: MainViewModel,
    navController: NavHostController,
    backStackEntry: androidx.navigation.NavBackStackEntry,
) {
    searchScreen(
        uiState = uiState,
        onBack = SearchBackAction(navController),
        onQueryChange = viewModel::onSearchQueryChanged,
        onItemClick = MediaOpenAction(navController)
    )
}
