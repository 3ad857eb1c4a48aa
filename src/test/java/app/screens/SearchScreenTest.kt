/*
 * Drives the search and album-detail composables against a real MainViewModel, which is backed by
 * a MediaRepository over a FakeMediaStore holding two videos. Each test composes a screen fed by
 * the view model's uiState, calls refreshLibrary and waits for the asynchronous load. It then
 * types, clicks or changes state while checking the rendered text. Screen callbacks record into
 * opened and backs, so tests can assert which item was opened and how often back was pressed.
 */
package app.screens

import android.os.Looper
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.zalsara.tv.hub.app.FakeMediaStore
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule val compose = createComposeRule()
    private lateinit var vm: MainViewModel
    /**
     * Items passed to the open callback, in click order; tests compare their ids.
     */
    private val opened = mutableListOf<MediaAssetEntity>()
    /**
     * Counts back-button callbacks; each test expects exactly one.
     */
    private var backs = 0

    @Before
    fun setUp() {
        val store = FakeMediaStore.install()
        // The two videos differ in size and bucket so that filters can separate them: beach.mp4 is
        // 20 MB in the default bucket, party.mp4 is 3 MB in Movies.
        store.addVideo(1, "beach.mp4", sizeBytes = 20L * 1024 * 1024)
        store.addVideo(2, "party.mp4", bucket = "Movies", sizeBytes = 3L * 1024 * 1024)
        vm = MainViewModel(MediaRepository(ApplicationProvider.getApplicationContext()))
    }

    /**
     * Polls the semantics tree for up to 20 seconds until some node shows the text, because search
     * results and library contents arrive asynchronously.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Idles the Robolectric main looper on each poll so that work posted by the library load can
     * run, and stops once both fake videos are in uiState.
     */
    private fun awaitLibrary() = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        vm.uiState.value.assets.size == 2
    }

    private fun showSearch() = compose.setContent {
        val state by vm.uiState.collectAsState()
        // Routes query changes to the view model's onSearchQueryChanged, as in the app, and routes
        // back and open to the test's counters.
        searchScreen(state, { backs++ }, vm::onSearchQueryChanged, { opened += it })
    }

    @Test
    fun blankQueryShowsRecentVideosAndTypingShowsResultsThatOpen() {
        showSearch()
        vm.refreshLibrary()
        awaitLibrary()
        // With a blank query, and before any video is recorded, the screen shows the search hint
        // and the empty recent-videos message.
        compose.onNodeWithText("搜文件名、时间、相册…").assertExists()
        compose.onNodeWithText("暂无最近浏览的视频").assertExists()
        // Recording video 2 as recently viewed puts it in the recent list and removes the empty
        // message.
        vm.recordRecentVideo(2)
        waitForText("party.mp4")
        compose.onNodeWithText("暂无最近浏览的视频").assertDoesNotExist()

        // The test expects the 视频 keyword to match both videos and the 大文件 keyword to match only
        // beach.mp4, the 20 MB one, leaving out the 3 MB party.mp4.
        compose.onNode(hasSetTextAction()).performTextInput("视频")
        waitForText("搜索结果 (2)")
        compose.onNode(hasSetTextAction()).performTextReplacement("大文件")
        waitForText("搜索结果 (1)")
        compose.onNodeWithText("party.mp4").assertDoesNotExist()
        compose.onNodeWithText("beach.mp4").performClick()
        assertEquals(listOf(1L), opened.map { it.id })

        // Clearing resets the view model's query to empty, which brings back the recent list with
        // party.mp4.
        compose.onNodeWithContentDescription("清除").performClick()
        waitForText("party.mp4")
        assertEquals("", vm.uiState.value.searchQuery)
        compose.onNodeWithContentDescription("返回").performClick()
        assertEquals(1, backs)
    }

    @Test
    fun noMatchOffersKeywordsThatSetTheQuery() {
        showSearch()
        vm.refreshLibrary()
        awaitLibrary()
        // A query that matches nothing shows the no-results text plus keyword chips; tapping a
        // chip sets the query in the view model and shows its results.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        waitForText("没有找到相关内容")
        compose.onNodeWithText("视频").performClick()
        waitForText("搜索结果 (2)")
        assertEquals("视频", vm.uiState.value.searchQuery)
    }

    @Test
    fun albumDetailShowsABucketOrACollectionAndOpensItems() {
        // The bucket argument sits in a mutableStateOf, so changing it recomposes the same screen.
        // A bucket is keyed by the decimal hashCode of its name, while favorites selects the
        // favorites collection.
        val bucket = mutableStateOf("Movies".hashCode().toString())
        compose.setContent {
            val state by vm.uiState.collectAsState()
            albumDetailScreen(bucket.value, state, { backs++ }, { opened += it })
        }
        vm.refreshLibrary()
        waitForText("party.mp4")
        // The title carries the item count and each row its formatted size, so 3 MB shows as 3.0
        // MB.
        compose.onNodeWithText("Movies (1)").assertExists()
        compose.onNodeWithText("3.0 MB").assertExists()
        compose.onNodeWithText("beach.mp4").assertDoesNotExist()

        // Favoriting video 1 before switching means the favorites collection holds only beach.mp4.
        vm.toggleFavorite(1)
        bucket.value = "favorites"
        waitForText("beach.mp4")
        compose.onNodeWithText("我的收藏 (1)").assertExists()
        compose.onNodeWithText("20.0 MB").assertExists()
        compose.onNodeWithText("party.mp4").assertDoesNotExist()
        compose.onNodeWithText("beach.mp4").performClick()
        assertEquals(listOf(1L), opened.map { it.id })
        compose.onNodeWithContentDescription("返回").performClick()
        assertEquals(1, backs)
    }
}
