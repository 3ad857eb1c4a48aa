/*
 * Holds one immutable snapshot of the main screen's data: media assets, albums, favourites,
 * counts, sync progress, search and recent videos.
 */
package com.zalsara.tv.hub.app.ui

import com.zalsara.tv.hub.app.data.AlbumSummary
import com.zalsara.tv.hub.app.data.AppStats
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.data.SearchUiResult

/**
 * Every field has an empty default, so MainUiState() gives a valid starting state; favoriteIds is
 * a Set, so repeated ids collapse.
 */
data class MainUiState(
    val assets: List<MediaAssetEntity> = emptyList(),
    val albums: List<AlbumSummary> = emptyList(),
    val favoriteIds: Set<Long> = emptySet(),
    val stats: AppStats = AppStats(0, 0, 0),
    val isSyncing: Boolean = false,
    val syncMessage: String? = null,
    val searchQuery: String = "",
    val searchResults: SearchUiResult = SearchUiResult(emptyList()),
    val recentVideos: List<MediaAssetEntity> = emptyList(),
    val wallpaperHistoryVideos: List<MediaAssetEntity> = emptyList(),
)
