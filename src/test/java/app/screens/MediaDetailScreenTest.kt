/*
 * Tests the media detail screen on its own, against a fake media store with clips 1 to 3 that are
 * synced into the repository before each test. open() renders the screen for one asset and waits
 * for its video player. Messages the screen reports are collected in a list, and await() polls
 * until a condition holds, because database work and scans finish on other threads. The tests
 * cover swiping between neighbours, favourites, deletion with consent, setting a live wallpaper,
 * renaming and copying into albums, checking both the fake store's rows and the view model's
 * state.
 */
package app.screens

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import com.zalsara.tv.hub.app.FakeMediaStore
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.ui.MainViewModel
import com.zalsara.tv.hub.app.wallpaper.VideoWallpaperService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaDetailScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var store: FakeMediaStore
    private lateinit var repository: MediaRepository
    /**
     * Every message the screen sends through its callback, in order; a failing await prints the
     * whole list.
     */
    private val messages = mutableListOf<String>()
    private var deleted = 0

    @Before fun setUp() {
        store = FakeMediaStore.install()
        // Newest first: 3, 2, 1.
        (1L..3L).forEach { store.addVideo(it, "clip$it.mp4") }
        repository = MediaRepository(rule.activity)
        // The sync must finish before open, which renders only an asset already present in the
        // state.
        runBlocking { repository.syncLibrary() }
    }

    private fun open(id: Long): MainViewModel {
        val viewModel = MainViewModel(repository)
        rule.setContent {
            val state by viewModel.uiState.collectAsState()
            // Nothing is rendered until the view model's state holds the asset with this id.
            state.assets.firstOrNull { it.id == id }?.let { asset ->
                mediaDetailScreen(asset, state, viewModel, {}, { deleted++ }, { messages += it })
            }
        }
        await("player") { videoUri() != null }
        return viewModel
    }

    /**
     * The URI comes from Robolectric's shadow of the first VideoView found in the window.
     */
    private fun videoUri(): String? {
        fun find(v: View): VideoView? = v as? VideoView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)?.let { shadowOf(it).videoURIString }
    }

    // Room and the scan run on their own threads and hand back to the main looper.
    private fun await(what: String, check: () -> Boolean) {
        // Up to 1,000 rounds of idling plus a 10 ms sleep, about ten seconds besides idle time,
        // before it fails with the messages seen.
        repeat(1_000) {
            rule.waitForIdle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("$what never reached; messages: $messages")
    }

    /**
     * Waits until the newest message equals the expected one; earlier messages do not count.
     */
    private fun lastMessage(expected: String) = await(expected) { messages.lastOrNull() == expected }

    @Test fun openingRecordsRecentPlaysTheItemAndSwipesToItsNeighbours() {
        open(3)
        // Opening the item records it as the only recent id.
        await("recent") { runBlocking { repository.recentVideoIdsFlow.first() } == listOf(3L) }
        assertEquals("content://media/external/video/media/3", videoUri())

        // Item 3 is first in the newest-first order, so a right swipe has nowhere to go and
        // reports that.
        rule.onRoot().performTouchInput { swipeRight() }
        lastMessage("已经是第一张了")
        rule.onRoot().performTouchInput { swipeLeft() }
        await("next item") { videoUri() == "content://media/external/video/media/2" }
        rule.onNodeWithText("clip2.mp4").assertExists()
        rule.onRoot().performTouchInput { swipeLeft() }
        // The first of these swipes reaches item 1; the second goes past the end, so the message
        // shows and the player stays on item 1.
        rule.onRoot().performTouchInput { swipeLeft() }
        lastMessage("已经是最后一张了")
        assertEquals("content://media/external/video/media/1", videoUri())
    }

    @Test fun favouriteTogglesBothWays() {
        val viewModel = open(2)
        // The button's description changes after the first tap, so the second click finds it by
        // the new description.
        rule.onNodeWithContentDescription("收藏").performClick()
        lastMessage("已收藏")
        await("favourite on") { 2L in viewModel.uiState.value.favoriteIds }
        rule.onNodeWithContentDescription("取消收藏").performClick()
        lastMessage("已取消收藏")
        await("favourite off") { viewModel.uiState.value.favoriteIds.isEmpty() }
    }

    @Test fun deleteAsksForConsentThenReportsDeleted() {
        open(1)
        rule.onNodeWithContentDescription("删除").performClick()
        // Deletion waits on a system consent request, so the callback has not run before the
        // result arrives.
        val request = shadowOf(rule.activity).lastIntentSenderRequest
        assertEquals(0, deleted)
        rule.runOnUiThread {
            rule.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
        }
        // The RESULT_OK answer leads to the message and to one call of the deletion callback.
        lastMessage("已删除")
        assertEquals(1, deleted)
    }

    @Test fun wallpaperOpensTheChooserWithThePreferencesAndRecordsHistory() {
        val viewModel = open(3)
        rule.onNodeWithContentDescription("设为壁纸").performClick()
        // With no activity handling the live wallpaper action, the first tap ends in this message.
        lastMessage("没有可用的系统应用")

        // Registering an activity for ACTION_CHANGE_LIVE_WALLPAPER with the default category lets
        // the second tap resolve.
        val picker = ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange")
        shadowOf(rule.activity.packageManager).apply {
            addActivityIfNotPresent(picker)
            addIntentFilterForActivity(picker, IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
            })
        }
        // The stored wallpaper config must copy these preferences: unmuted, at speed 1.5.
        rule.activity.getSharedPreferences("wallpaper_prefs", 0).edit()
            .putBoolean("is_muted", false).putFloat("playback_speed", 1.5f).commit()
        rule.onNodeWithContentDescription("设为壁纸").performClick()

        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        // The intent names this app's VideoWallpaperService as the live wallpaper component.
        assertEquals(ComponentName(rule.activity, VideoWallpaperService::class.java),
            chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java))
        val config = runBlocking { repository.mediaDao.getWallpaperConfig() }!!
        assertEquals("content://media/external/video/media/3", config.videoUri)
        // Muting and speed come from the preferences; looping is true even though this test never
        // wrote it.
        assertEquals(listOf(false, true, 1.5f), listOf(config.isMuted, config.isLooping, config.playbackSpeed))
        // The wallpaper history in the state then lists item 3.
        await("wallpaper history") { viewModel.uiState.value.wallpaperHistoryVideos.map { it.id } == listOf(3L) }
    }

    @Test fun renameUpdatesTheRowAndRejectsABlankName() {
        open(2)
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("重命名").performClick()
        // A name made only of spaces is rejected.
        rule.onNode(hasSetTextAction()).performTextReplacement("  ")
        rule.onNodeWithText("确定").performClick()
        lastMessage("名称不能为空")

        // Surrounding spaces are trimmed, so the store row gets "trip.mp4" and the title shows
        // that name once.
        rule.onNode(hasSetTextAction()).performTextReplacement(" trip.mp4 ")
        rule.onNodeWithText("确定").performClick()
        lastMessage("已重命名")
        assertEquals("trip.mp4", store.rows.first { it[MediaStore.MediaColumns._ID] == 2L }[MediaStore.MediaColumns.DISPLAY_NAME])
        await("renamed title") {
            rule.onAllNodesWithText("clip2.mp4").fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodesWithText("trip.mp4").fetchSemanticsNodes().size == 1
        }
    }

    @Test fun copyToAlbumCopiesTheFileIntoANewOrExistingAlbum() {
        val resolver = shadowOf(rule.activity.contentResolver)
        // Item 1 reads as "frames", and the two copies become rows 4 and 5 after the three
        // existing ones. Their output streams are registered so that the first copy's bytes can be
        // read back.
        resolver.registerInputStreamSupplier(Uri.parse("content://media/external/video/media/1")) { "frames".byteInputStream() }
        val copied = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("content://media/external/video/media/4"), copied)
        resolver.registerOutputStream(Uri.parse("content://media/external/video/media/5"), ByteArrayOutputStream())
        open(1)
        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("添加到").performClick()
        // Confirming without an album name is refused.
        rule.onNodeWithText("确定").performClick()
        lastMessage("相册名称不能为空")

        rule.onNode(hasSetTextAction()).performTextReplacement("Trip")
        rule.onNodeWithText("确定").performClick()
        lastMessage("已成功新建并复制到相册 Trip")
        val copy = store.rows.last()
        // The new row keeps the file name, sits under Movies/ plus the album name, and is no
        // longer pending.
        assertEquals(listOf("clip1.mp4", "Movies/Trip", 0), listOf(copy[MediaStore.MediaColumns.DISPLAY_NAME],
            copy[MediaStore.MediaColumns.RELATIVE_PATH], copy[MediaStore.MediaColumns.IS_PENDING]))
        // The bytes read from item 1 are exactly the bytes written to the new row.
        assertEquals("frames", copied.toString())

        rule.onNodeWithContentDescription("更多").performClick()
        rule.onNodeWithText("添加到").performClick()
        // The second copy picks "Camera" from the dialog's existing albums and lands in
        // Movies/Camera.
        rule.onNodeWithText("Camera").performClick()
        lastMessage("已成功复制到相册 Camera")
        assertEquals("Movies/Camera", store.rows.last()[MediaStore.MediaColumns.RELATIVE_PATH])
    }
}
