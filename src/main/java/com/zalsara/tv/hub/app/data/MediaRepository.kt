/*
 * Keeps a local media library in a Room database and exposes it to the UI as flows, alongside a
 * list of recently played video ids stored in shared preferences. `syncLibrary` fills the database
 * from `MediaScanner`, and each write that changes a counted total signals `refreshEvents`, which
 * makes `statsFlow` recompute its counts. Asset, album, favorite and wallpaper flows come straight
 * from DAO observation, so they update without that signal. `search` filters a one-time snapshot
 * of assets and favorites rather than observing them.
 */
package com.zalsara.tv.hub.app.data

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class MediaRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Room's destructive fallback drops and recreates the tables when no migration exists for a
     * schema change, so stored favorites and history can be lost.
     */
    private val database = Room.databaseBuilder(
        context,
        ImgHubDatabase::class.java,
        "imghub.db",
    ).fallbackToDestructiveMigration().build()

    internal val mediaDao = database.mediaDao()
    private val scanner = MediaScanner(context)
    /**
     * With one buffer slot, `tryEmit` can queue a signal while stats are loading; any further
     * signal dropped meanwhile is covered, because the queued reload reads the latest counts.
     */
    private val refreshEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val sharedPrefs = context.getSharedPreferences("recent_videos_prefs", Context.MODE_PRIVATE)

    private val _recentVideoIds = MutableStateFlow(loadRecentVideoIds())
    val recentVideoIdsFlow: Flow<List<Long>> = _recentVideoIds

    private fun loadRecentVideoIds(): List<Long> {
        val str = sharedPrefs.getString("ids", "") ?: ""
        // A blank preference yields an empty list, and entries that don't parse as `Long` are
        // skipped.
        return if (str.isBlank()) emptyList() else str.split(",").mapNotNull { it.toLongOrNull() }
    }

    val assetsFlow: Flow<List<MediaAssetEntity>> = mediaDao.observeAssets()
    val albumsFlow: Flow<List<AlbumSummary>> = mediaDao.observeAlbums()
    val favoriteIdsFlow: Flow<List<Long>> = mediaDao.observeFavoriteIds()
    val wallpaperHistoryIdsFlow: Flow<List<Long>> = mediaDao.observeWallpaperHistoryIds()
    val wallpaperConfigFlow: Flow<WallpaperConfigEntity?> = mediaDao.observeWallpaperConfig()
    
    /**
     * It emits counts once on start and again after every refresh signal; it stays shared for 5
     * seconds after the last subscriber leaves, and on restart it loads fresh counts first.
     */
    val statsFlow: Flow<AppStats> = flow {
        emit(loadStats())
        refreshEvents.collect {
            emit(loadStats())
        }
    }.shareIn(
        scope = CoroutineScope(ioDispatcher),
        started = SharingStarted.WhileSubscribed(5000L),
        replay = 1
    )

    private suspend fun loadStats(): AppStats {
        return AppStats(
            videoCount = mediaDao.getVideoCount(),
            favoriteCount = mediaDao.getFavoriteCount(),
            wallpaperHistoryCount = mediaDao.getWallpaperHistoryCount(),
        )
    }

    /**
     * Moves the id to the front and keeps at most 20: recording 3 on [5, 3, 9] gives [3, 5, 9].
     * The comma-joined string is the format that `loadRecentVideoIds` parses back.
     */
    fun recordRecentVideo(mediaId: Long) {
        val currentList = _recentVideoIds.value.toMutableList()
        currentList.remove(mediaId)
        currentList.add(0, mediaId)
        if (currentList.size > 20) {
            currentList.subList(20, currentList.size).clear()
        }
        _recentVideoIds.value = currentList
        sharedPrefs.edit().putString("ids", currentList.joinToString(",")).apply()
    }

    suspend fun syncLibrary() = withContext(ioDispatcher) {
        val assets = scanner.scanAllMedia()
        mediaDao.replaceAll(assets)
        refreshEvents.tryEmit(Unit)
    }

    suspend fun toggleFavorite(mediaId: Long): Unit = withContext(ioDispatcher) {
        if (mediaDao.isFavorite(mediaId)) {
            mediaDao.deleteFavorite(mediaId)
        } else {
            mediaDao.insertFavorite(FavoriteAssetEntity(mediaId = mediaId))
        }
        refreshEvents.tryEmit(Unit)
    }

    /**
     * No refresh signal is sent because `AppStats` does not count the wallpaper config.
     */
    suspend fun setWallpaperConfig(config: WallpaperConfigEntity): Unit = withContext(ioDispatcher) {
        mediaDao.setWallpaperConfig(config)
    }

    suspend fun recordWallpaperHistory(mediaId: Long) = withContext(ioDispatcher) {
        mediaDao.insertWallpaperHistory(
            WallpaperHistoryEntity(
                mediaId = mediaId,
                dateApplied = System.currentTimeMillis(),
            )
        )
        refreshEvents.tryEmit(Unit)
    }

    /**
     * Compares the asset's age in milliseconds with inclusive ranges; for example, an item taken
     * 36 hours ago falls in the 24–48 hour range of the second keyword.
     */
    private fun timeKeywordMatches(keyword: String, dateTaken: Long): Boolean {
        val now = System.currentTimeMillis()
        val dayMs = 24L * 60L * 60L * 1000L
        return when (keyword) {
            "今天" -> now - dateTaken <= dayMs
            "昨天" -> now - dateTaken in dayMs..(dayMs * 2)
            "上周" -> now - dateTaken in (dayMs * 7)..(dayMs * 14)
            "去年" -> now - dateTaken in (dayMs * 300)..(dayMs * 430)
            else -> false
        }
    }

    /**
     * The trimmed, lowercased query first picks one of the fixed category filters; any other text
     * uses the substring and time-keyword match. Results keep snapshot order and are cut to 40, so
     * an empty query returns the first 40 assets.
     */
    suspend fun search(query: String): SearchUiResult = withContext(ioDispatcher) {
        val normalized = query.trim().lowercase()
        val favoriteIds = mediaDao.getFavoriteIdsSnapshot().toSet()
        val allAssets = mediaDao.getAssetsSnapshot()

        val assets = allAssets.filter { asset ->
            when (normalized) {
                "favorites", "收藏", "favorite", "已收藏" -> favoriteIds.contains(asset.id)
                "wallpaper", "视频", "videos", "video", "壁纸" -> asset.type == "video"
                "screenshot", "screenshots", "屏幕截图", "截图" -> asset.isScreenshot
                "large", "大视频", "大文件" -> asset.sizeBytes > 10 * 1024 * 1024 // > 10MB regarded as "large"
                "history", "历史壁纸", "历史", "used" -> _recentVideoIds.value.contains(asset.id)
                else -> {
                    // The fields are joined with spaces, so a query can match across the boundary
                    // between two fields.
                    val matchesText = listOf(asset.displayName, asset.bucketName, asset.mimeType, asset.type)
                        .joinToString(" ")
                        .lowercase()
                        .contains(normalized)
                    
                    matchesText || timeKeywordMatches(normalized, asset.dateTaken)
                }
            }
        }.take(40)

        SearchUiResult(
            assets = assets,
        )
    }
}
