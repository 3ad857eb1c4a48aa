/*
 * Runs the whole app scaffold in Compose under Robolectric, with a fake media store holding clips
 * 1 to 3. Each test first waits until the library has loaded into the grid. It then drives the
 * home grid, pull to refresh, selection mode with share and delete, back handling, and the "我的"
 * tab with its collections and settings. Checks cover text, content descriptions and the intents
 * the activity starts.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.zalsara.tv.hub.app.FakeMediaStore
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
class AppScaffoldTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var vm: MainViewModel
    private lateinit var store: FakeMediaStore

    @Before
    fun setUp() {
        // The fake store is installed first, so the repository built below reads its rows.
        store = FakeMediaStore.install()
        (1L..3L).forEach { store.addVideo(it, "clip$it.mp4") }
        vm = MainViewModel(MediaRepository(compose.activity))
        compose.setContent {
            val state by vm.uiState.collectAsState()
            ImgHubAppScaffold(state, vm, true) {}
        }
        // A silent refresh loads the library, and the wait below ends once clip3's tile, described
        // by its display name, is in the tree.
        vm.refreshLibrarySilently()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("clip3.mp4").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Polls for up to 20 seconds, because the scan and database work finish outside the test's
     * frame clock.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tile(name: String) = compose.onNodeWithContentDescription(name)

    @Test
    fun homeGridListsTheVideosAndATapOpensTheirDetail() {
        (1..3).forEach { tile("clip$it.mp4").assertExists() }
        tile("clip2.mp4").performClick()
        waitForText("clip2.mp4")
        // The bottom bar's home item is gone, which shows that the detail screen has replaced the
        // grid.
        compose.onNodeWithContentDescription("首页").assertDoesNotExist()
        // The detail's messages show in the scaffold's bubble, which clears after a second.
        compose.onNodeWithContentDescription("收藏").performClick()
        waitForText("已收藏")
        // The message must first appear and then vanish, so both waits are needed.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("已收藏").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun pullToRefreshRescansShowsItsMessageBrieflyAndTheEmptyStateReloads() {
        // With the rows cleared, the rescan triggered by the swipe finds nothing, and the empty
        // state shows along with the refresh message.
        store.rows.clear()
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitForText("暂无本地视频")
        waitForText("已刷新")
        compose.waitUntil(20_000) { compose.onAllNodesWithText("已刷新").fetchSemanticsNodes().isEmpty() }
        store.addVideo(4, "clip4.mp4")
        // A clip added after the empty state appears only once the reload button triggers another
        // scan.
        compose.onNodeWithText("重新加载设备视频").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("clip4.mp4").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun selectModeTogglesSelectsAllSharesAndDeletesThenRefreshes() {
        // A long press enters selection with that tile selected. Taps then toggle tiles, so clip2
        // goes in and out again, and "全选" selects all three.
        tile("clip1.mp4").performTouchInput { longClick() }
        compose.onNodeWithText("已选择 1 项").assertExists()
        compose.onNodeWithContentDescription("首页").assertDoesNotExist()
        tile("clip2.mp4").performClick()
        compose.onNodeWithText("已选择 2 项").assertExists()
        tile("clip2.mp4").performClick()
        compose.onNodeWithText("已选择 1 项").assertExists()
        compose.onNodeWithText("全选").performClick()
        compose.onNodeWithText("已选择 3 项").assertExists()

        compose.onNodeWithContentDescription("分享").performClick()
        // Sharing starts a chooser whose EXTRA_INTENT is the multi-send intent, carrying one
        // content URI per selected clip.
        val send = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals((1..3).map { "content://media/external/video/media/$it" }.toSet(),
            send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.map { it.toString() }.toSet())

        compose.onNodeWithContentDescription("删除").performClick()
        // Deletion goes through a system consent request. The test answers it with RESULT_OK on
        // the UI thread, after which the library refreshes and the home title returns.
        val request = shadowOf(compose.activity).lastIntentSenderRequest
        compose.runOnUiThread {
            compose.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
        }
        waitForText("已刷新")
        compose.onNodeWithText("视频壁纸").assertExists()
    }

    @Test
    fun backArrowAndSystemBackLeaveSelection() {
        tile("clip3.mp4").performTouchInput { longClick() }
        // Both the close arrow and system back must end selection and restore the bottom bar.
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.onNodeWithText("视频壁纸").assertExists()
        tile("clip3.mp4").performTouchInput { longClick() }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("视频壁纸").assertExists()
        compose.onNodeWithContentDescription("首页").assertExists()
    }

    @Test
    fun myShowsTheCountsAndOpensTheCollectionsAndSettings() {
        // One favourite and one recent view give counts of 1, while no wallpaper has been set, so
        // its history count stays 0.
        vm.toggleFavorite(2)
        vm.recordRecentVideo(1)
        compose.onNodeWithContentDescription("我的").performClick()
        waitForText("个人中心")
        compose.waitUntil(20_000) {
            // The matcher needs a single node carrying both the label and the count text.
            compose.onAllNodes(hasText("喜欢") and hasText("1")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(hasText("历史壁纸") and hasText("0")).assertExists()
        compose.onNode(hasText("最近浏览") and hasText("1")).assertExists()

        compose.onNodeWithText("喜欢").performClick()
        // The favourites screen shows its count in the title, and back returns to the "我的" page
        // before settings is opened.
        waitForText("我的收藏 (1)")
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithContentDescription("设置中心").performClick()
        waitForText("壁纸播放设置")
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithContentDescription("首页").performClick()
        waitForText("视频壁纸")
    }
}
