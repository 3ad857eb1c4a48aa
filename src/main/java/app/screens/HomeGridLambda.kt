/*
 * Handles two unrelated jobs through one untyped callback, chosen by kind. With kind 0 it fills a
 * lazy grid: a header and recent videos when the search query is blank, otherwise search results
 * or an empty-search message. With any other kind it handles a permission result map: it hides the
 * sheet, records whether every permission was granted, and refreshes the library if so. Callers
 * must pass state, onOpen and flag objects that match the chosen kind, or the casts throw
 * ClassCastException.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

class HomeGridLambda(
    private val state: Any,
    private val onOpen: Any,
    private val flag: Any,
    private val kind: Int // 0 = home grid, any other value = permission results
) : (Any?) -> Any {
    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                val scope = p as LazyGridScope
                val uiState = state as MainUiState
                val searchQuery = uiState.searchQuery
                val onOpenHandler = onOpen as (MediaAssetEntity) -> Unit

                // A query that is empty or only whitespace shows the home content. Any other text
                // switches the grid to search results.
                if (searchQuery.isBlank()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }, content = HomeGridLambdas.homeHeader)
                    if (uiState.recentVideos.isEmpty()) {
                        // An empty recent list puts one placeholder spanning two columns where the
                        // video items would go.
                        scope.item(span = { GridItemSpan(2) }, content = HomeGridLambdas.emptyRecentVideos)
                    } else {
                        scope.items(uiState.recentVideos.size) { index ->
                            RecentVideoItem(
                                uiState = uiState,
                                onItemClick = onOpenHandler,
                                index = index
                            )
                        }
                    }
                } else {
                    if (uiState.searchResults.assets.isNotEmpty()) {
                        scope.item(span = { GridItemSpan(maxLineSpan) }) {
                            SearchResultsHeader(state = uiState)
                        }
                        // Each result cell is built by constructing SearchResultItemContent and
                        // then invoking it with the item scope and the index.
                        scope.items(uiState.searchResults.assets.size) { index ->
                            SearchResultItemContent(
                                uiState,
                                onOpenHandler
                            )(this, index)
                        }
                    } else {
                        scope.item(span = { GridItemSpan(maxLineSpan) }) {
                            // In this branch flag must be the query-change callback, which lets
                            // the empty-results message change the search text.
                            SearchEmptyContent(onSearchQueryChange = flag as (String) -> Unit)
                        }
                    }
                }
            }
            else -> {
                val results = p as Map<String, Boolean>
                val viewModel = state as MainViewModel
                val showPermissionSheet = onOpen as MutableState<Boolean>
                val grantedState = flag as MutableState<Boolean>

                // The sheet is hidden before the results are checked, so it closes whether or not
                // the permissions were granted.
                showPermissionSheet.value = false
                // all returns true on an empty map, so an empty result counts as granted and
                // triggers a refresh.
                val allGranted = results.values.all { it }
                grantedState.value = allGranted
                if (grantedState.value) {
                    viewModel.refreshLibrary()
                }
            }
        }
        return Unit
    }
}
