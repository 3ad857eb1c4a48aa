/*
 * Builds the main screen state by merging the repository's media, album, favorite, stats,
 * recent-video and wallpaper-history flows with local sync and search state into one StateFlow.
 * Sync and search results are written to private flows by coroutines in viewModelScope, and the
 * merged state is recomputed whenever any input emits. A favorites album is put ahead of the
 * repository's albums when any favorite is among the assets. The Factory builds the model with a
 * given repository.
 */
package com.zalsara.tv.hub.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalsara.tv.hub.app.data.AlbumSummary
import com.zalsara.tv.hub.app.data.AppStats
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.data.SearchUiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel(
    private val repository: MediaRepository,
) : ViewModel() {
    private val isSyncing = MutableStateFlow(false)
    private val syncMessage = MutableStateFlow<String?>(null)
    private val searchQuery = MutableStateFlow("")
    private val searchResults = MutableStateFlow(SearchUiResult(emptyList()))
    private var searchJob: Job? = null

    /**
     * Failures always set the message, even when showFeedback is false; only the success message
     * depends on it. runCatching ensures isSyncing is reset to false after either outcome.
     */
    private fun refreshLibraryInternal(showFeedback: Boolean) {
        viewModelScope.launch {
            isSyncing.value = true
            runCatching { repository.syncLibrary() }
                .onSuccess {
                    if (showFeedback) {
                        syncMessage.value = "已刷新"
                    }
                }
                .onFailure { error ->
                    syncMessage.value = error.message ?: "扫描失败"
                }
            isSyncing.value = false
        }
    }

    /**
     * The list-based combine hands values in argument order, so each index below must match the
     * position of its flow here. Reordering the flows breaks the casts.
     */
    val uiState: StateFlow<MainUiState> = combine(
        repository.assetsFlow,
        repository.albumsFlow,
        repository.favoriteIdsFlow,
        repository.statsFlow,
        isSyncing,
        syncMessage,
        searchQuery,
        searchResults,
        repository.recentVideoIdsFlow,
        repository.wallpaperHistoryIdsFlow,
    ) { values ->
        val assets = values[0] as List<MediaAssetEntity>
        val albums = values[1] as List<AlbumSummary>
        val favorites = (values[2] as List<Long>).toSet()
        val stats = values[3] as AppStats
        val syncing = values[4] as Boolean
        val message = values[5] as String?
        val query = values[6] as String
        val globalSearch = values[7] as SearchUiResult
        val recentIds = values[8] as List<Long>
        val wallpaperHistoryIds = values[9] as List<Long>

        // Keeps the order of recentIds and drops ids with no asset or whose asset is not a video,
        // e.g. ids [7, 3] with only 3 present as a video yield just asset 3.
        val recentVideos = recentIds
            .mapNotNull { id -> assets.firstOrNull { asset -> asset.id == id && asset.type == "video" } }

        val wallpaperHistory = wallpaperHistoryIds
            .mapNotNull { id -> assets.firstOrNull { asset -> asset.id == id } }

        // Counts only favorite ids that match a loaded asset; the timestamp comes from the first
        // match in assets order.
        val favoriteAlbum = assets
            .filter { it.id in favorites }
            .takeIf { it.isNotEmpty() }
            ?.let {
                AlbumSummary(
                    bucketId = "favorites",
                    bucketName = "我的收藏",
                    itemCount = it.size,
                    latestTimestamp = it.firstOrNull()?.dateTaken ?: 0L,
                )
            }

        MainUiState(
            assets = assets,
            albums = buildList {
                if (favoriteAlbum != null) {
                    add(favoriteAlbum)
                }
                addAll(albums)
            },
            favoriteIds = favorites,
            stats = stats,
            isSyncing = syncing,
            syncMessage = message,
            searchQuery = query,
            searchResults = globalSearch,
            recentVideos = recentVideos,
            wallpaperHistoryVideos = wallpaperHistory,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        MainUiState(),
    )

    fun clearSyncMessage() {
        syncMessage.value = null
    }

    fun onSearchQueryChanged(value: String) {
        searchQuery.value = value
        // A newer query cancels the search still running for an older one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A blank query clears results without calling the repository.
            searchResults.value = if (value.isBlank()) {
                SearchUiResult(emptyList())
            } else {
                repository.search(value)
            }
        }
    }

    fun recordRecentVideo(mediaId: Long) {
        // Called directly rather than in a coroutine, unlike the other repository writes.
        repository.recordRecentVideo(mediaId)
    }

    fun recordWallpaperHistory(mediaId: Long) {
        viewModelScope.launch {
            repository.recordWallpaperHistory(mediaId)
        }
    }

    fun refreshLibrary() {
        refreshLibraryInternal(showFeedback = true)
    }

    fun refreshLibrarySilently() {
        refreshLibraryInternal(showFeedback = false)
    }

    fun toggleFavorite(mediaId: Long) {
        viewModelScope.launch {
            repository.toggleFavorite(mediaId)
        }
    }

    /**
     * Ignores modelClass and always returns a MainViewModel, so the cast holds only when that
     * class is requested.
     */
    class Factory(
        private val repository: MediaRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(repository) as T
        }
    }
}
