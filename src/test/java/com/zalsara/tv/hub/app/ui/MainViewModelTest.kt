/*
 * Exercises MainViewModel over a real MediaRepository whose scans read FakeMediaStore: refreshing,
 * favourites, recent videos, wallpaper history, statistics, search and a failing scan. A test
 * fills the store, calls the view model, then polls uiState with awaitState until the expected
 * state arrives, because the work finishes on other threads. setUp installs a fresh store and view
 * model and keeps a collector on uiState for the whole test, while the test itself only reads its
 * value.
 */
package com.zalsara.tv.hub.app.ui

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.zalsara.tv.hub.app.FakeMediaStore
import com.zalsara.tv.hub.app.data.AlbumSummary
import com.zalsara.tv.hub.app.data.AppStats
import com.zalsara.tv.hub.app.data.MediaRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until MyApplication compiles
class MainViewModelTest {
    private lateinit var store: FakeMediaStore
    private lateinit var viewModel: MainViewModel

    @Before
    fun setUp() {
        store = FakeMediaStore.install()
        viewModel = MainViewModel(MediaRepository(ApplicationProvider.getApplicationContext()))
        viewModel.viewModelScope.launch { viewModel.uiState.collect {} }
    }

    // Room and the scan run on their own threads; the state is combined on the main looper.
    private fun awaitState(what: String, check: (MainUiState) -> Boolean): MainUiState {
        // Each of up to 1,000 rounds runs pending main-looper work, checks the state, then sleeps
        // 10 ms, so a state gets at least ten seconds; on timeout the error carries the last
        // state.
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check(viewModel.uiState.value)) return viewModel.uiState.value
            Thread.sleep(10)
        }
        throw AssertionError("$what never reached: ${viewModel.uiState.value}")
    }

    private fun refreshed(vararg ids: Long): MainUiState {
        viewModel.refreshLibrary()
        // Requires these ids in exactly this order and syncing finished.
        return awaitState("library ${ids.toList()}") { it.assets.map { a -> a.id } == ids.toList() && !it.isSyncing }
    }

    private fun assertSearch(query: String, vararg ids: Long) {
        viewModel.onSearchQueryChanged(query)
        val expected = ids.toList()
        // A timeout is swallowed so that assertEquals fails instead, naming the query and showing
        // the expected and actual ids.
        val state = runCatching {
            awaitState(query) { it.searchQuery == query && it.searchResults.assets.map { a -> a.id } == expected }
        }.getOrElse { viewModel.uiState.value }
        assertEquals(query, expected, state.searchResults.assets.map { it.id })
    }

    @Test
    fun refreshScansVideosNewestFirstAndReplacesTheLibrary() {
        store.addVideo(1, "a.mp4", dateAddedSec = 1_000)
        store.addVideo(2, "b.mp4", bucket = "Movies", dateAddedSec = 3_000)
        store.addVideo(3, "c.mp4", dateAddedSec = 2_000)

        // All dateTaken values are 0, so dates come from dateAdded: 2 at 3_000 s, 3 at 2_000 s and
        // 1 at 1_000 s. Each album's last value is its newest video in ms. Movies holds only 2,
        // giving 3_000_000, and Camera holds 1 and 3, giving 2_000_000, so Movies comes first.
        val state = refreshed(2, 3, 1)
        assertEquals("已刷新", state.syncMessage)
        assertEquals(
            listOf(AlbumSummary("Movies".hashCode().toString(), "Movies", 1, 3_000_000),
                AlbumSummary("Camera".hashCode().toString(), "Camera", 2, 2_000_000)),
            state.albums,
        )

        viewModel.clearSyncMessage()
        // Index 1 is video 2; with video 4 at 4_000 s the library becomes 4, 3, 1, and a silent
        // refresh leaves the cleared message at null.
        store.rows.removeAt(1)
        store.addVideo(4, "d.mp4", dateAddedSec = 4_000)
        viewModel.refreshLibrarySilently()
        val silent = awaitState("silent refresh") { it.assets.map { a -> a.id } == listOf(4L, 3L, 1L) }
        assertEquals(null, silent.syncMessage)
    }

    @Test
    fun favoriteToggleAddsAndRemovesTheFavoritesAlbum() {
        store.addVideo(1, "a.mp4", dateAddedSec = 1_000)
        store.addVideo(2, "b.mp4", dateAddedSec = 2_000)
        refreshed(2, 1)

        viewModel.toggleFavorite(1)
        // The favourites album has the fixed id favorites, comes first and takes video 1's date,
        // 1_000 s as 1_000_000 ms; turning the favourite off removes the album again.
        val on = awaitState("favourite on") { it.favoriteIds == setOf(1L) && it.albums.size == 2 && it.stats.favoriteCount == 1 }
        assertEquals(AlbumSummary("favorites", "我的收藏", 1, 1_000_000), on.albums.first())

        viewModel.toggleFavorite(1)
        val off = awaitState("favourite off") { it.favoriteIds.isEmpty() && it.albums.size == 1 && it.stats.favoriteCount == 0 }
        assertEquals("Camera", off.albums.single().bucketName)
    }

    @Test
    fun recentVideosKeepTheLastTwentyNewestFirst() {
        (1L..25L).forEach { store.addVideo(it, "v$it.mp4") }
        // Default dates are id * 100 seconds, so the library runs from 25 down to 1.
        refreshed(*(25L downTo 1L).toList().toLongArray())

        (1L..25L).forEach { viewModel.recordRecentVideo(it) }
        viewModel.recordRecentVideo(3)
        // Recording 1 to 25 keeps the newest twenty, 25 down to 6. Recording 3 again puts it in
        // front and drops 6, giving 3 and then 25 down to 7.
        val expected = listOf(3L) + (25L downTo 7L)
        awaitState("recent videos") { it.recentVideos.map { a -> a.id } == expected }

        // Stored, so a new start reads the same list.
        val stored = runBlocking { MediaRepository(ApplicationProvider.getApplicationContext()).recentVideoIdsFlow.first() }
        assertEquals(expected, stored)
    }

    @Test
    fun wallpaperHistoryAndStatsFollowWrites() {
        (1L..3L).forEach { store.addVideo(it, "v$it.mp4") }
        refreshed(3, 2, 1)
        viewModel.toggleFavorite(2)
        awaitState("favourite") { it.favoriteIds == setOf(2L) }

        viewModel.recordWallpaperHistory(1)
        awaitState("first wallpaper") { it.wallpaperHistoryVideos.size == 1 }
        // A second of looper time passes between the two writes; the expected history is newest
        // first, 3 then 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        viewModel.recordWallpaperHistory(3)
        val state = awaitState("wallpaper history") { it.wallpaperHistoryVideos.map { a -> a.id } == listOf(3L, 1L) }
        // Three videos, the favourite 2 and two history entries give these counts.
        assertEquals(AppStats(videoCount = 3, favoriteCount = 1, wallpaperHistoryCount = 2),
            awaitState("stats") { it.stats.wallpaperHistoryCount == 2 }.stats)
        assertEquals(listOf(3L, 1L), state.wallpaperHistoryVideos.map { it.id })
    }

    @Test
    fun searchFollowsTheKeywordTimeAndSubstringRules() {
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        // Dates are relative to now: 1 is an hour old and 20 MiB, 2 is 36 hours old in the
        // Screenshots bucket, 3 is ten days old, 5 sixty days and 4 a year. Sizes default to 1,000
        // bytes, so only 1 is large.
        store.addVideo(1, "holiday.mp4", sizeBytes = 20L * 1024 * 1024, dateTakenMs = now - hour)
        store.addVideo(2, "Screenshot_a.mp4", bucket = "Screenshots", dateTakenMs = now - 36 * hour)
        store.addVideo(3, "cat.mp4", dateTakenMs = now - 240 * hour)
        store.addVideo(4, "dog.mp4", dateTakenMs = now - 365 * 24 * hour)
        store.addVideo(5, "bird.mp4", dateTakenMs = now - 60 * 24 * hour)
        // Newest date taken first gives 1, 2, 3, 5, 4; video 3 then becomes the only favourite and
        // 4 the only recent video.
        refreshed(1, 2, 3, 5, 4)
        viewModel.toggleFavorite(3)
        awaitState("favourite") { it.favoriteIds == setOf(3L) }
        viewModel.recordRecentVideo(4)

        // Searches run concurrently: neighbouring queries differ in their answer, so each wait ends on its own.
        assertSearch("收藏", 3)
        // Keywords select by flag: favourites give 3, the video keyword all five, screenshots 2,
        // large files 1 and history the recent 4. The English keyword matches despite its spaces
        // and case, and the four time words pick 1, 2, 3 and 4 by age.
        assertSearch("视频", 1, 2, 3, 5, 4)
        assertSearch(" Favorites ", 3)
        assertSearch("截图", 2)
        assertSearch("大文件", 1)
        assertSearch("历史", 4)
        assertSearch("今天", 1)
        assertSearch("昨天", 2)
        assertSearch("上周", 3)
        assertSearch("去年", 4)
        // Other queries match names and bucket names as case-insensitive substrings: HOLI finds
        // holiday.mp4, and camera finds the four videos in the Camera bucket.
        assertSearch("HOLI", 1)
        assertSearch("camera", 1, 3, 5, 4)
    }

    @Test
    fun searchStopsAtFortyAndABlankQueryClearsResults() {
        (1L..45L).forEach { store.addVideo(it, "v$it.mp4") }
        refreshed(*(45L downTo 1L).toList().toLongArray())

        // All 45 names contain mp4, yet only the newest forty come back, 45 down to 6; a blank
        // query must then leave the results empty.
        assertSearch("mp4", *(45L downTo 6L).toList().toLongArray())
        // The repository would answer a blank query with everything; the view model asks it nothing.
        assertSearch("  ")
    }

    @Test
    fun failingScanReportsItsMessageAndStopsSyncing() {
        store.queryError = SecurityException("Permission Denial: reading media")
        // The scan's exception message becomes the sync message; a SecurityException without a
        // message gives the fixed fallback text instead, and both cases end syncing.
        viewModel.refreshLibrary()
        awaitState("error message") { it.syncMessage == "Permission Denial: reading media" && !it.isSyncing }

        store.queryError = SecurityException()
        viewModel.refreshLibrary()
        awaitState("fallback message") { it.syncMessage == "扫描失败" && !it.isSyncing }
    }
}
