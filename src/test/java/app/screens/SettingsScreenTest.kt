/*
 * Exercises SettingsScreen under Robolectric by clicking its controls and checking the side
 * effects: values written to the wallpaper_prefs SharedPreferences, files removed from the app
 * cache directory, toasts shown, and dialogs opened or closed. The update test points the update
 * check at a MockWebServer through the update.info.url system property. It resets the shared
 * AppUpdateManager state to Idle first, so the queued responses alone decide each outcome.
 */
package app.screens

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.format.Formatter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ApplicationProvider
import app.update.AppUpdateDialogHost
import app.update.AppUpdateManager
import java.io.File
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so each read fetches the preferences after the screen
     * has written them.
     */
    private val prefs get() = app.getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE)

    @Test fun switchesAndSpeedWriteTheWallpaperPrefs() {
        compose.setContent { SettingsScreen {} }
        // Toggles are found in layout order; per the trailing comments, each click flips one
        // stored value away from its default.
        val switches = compose.onAllNodes(isToggleable())
        switches[0].performClick() // 视频壁纸静音, on by default
        switches[1].performClick() // 视频循环播放, on by default
        switches[2].performClick() // 自动换壁纸, off by default
        // Sets the speed slider to 1.3; the screen is expected to snap it to the 1.5 step, shown
        // as 1.5x and stored as 1.5.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.3f) }
        compose.onNodeWithText("1.5x").assertExists()
        assertFalse(prefs.getBoolean("is_muted", true))
        assertFalse(prefs.getBoolean("is_looping", true))
        assertTrue(prefs.getBoolean("auto_change_wallpaper", false))
        assertEquals(1.5f, prefs.getFloat("playback_speed", 0f))
    }

    @Test fun clearCacheEmptiesTheCacheAfterConfirming() {
        // Puts 3,000 bytes in a file inside a subdirectory, so the displayed size is nonzero and
        // clearing must remove nested entries too.
        File(app.cacheDir, "frames/f.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3_000)) }
        compose.setContent { SettingsScreen {} }
        // Expected labels are built with Formatter.formatFileSize, so the assertion matches
        // whatever unit and rounding it produces.
        compose.onNodeWithText(Formatter.formatFileSize(app, 3_000)).assertExists()
        compose.onNodeWithText("清除缓存").performScrollTo().performClick()
        // Clearing needs the dialog's confirm button. Afterwards the size reads as zero, a
        // completion toast appears and cacheDir has no entries.
        compose.onNodeWithText("清理").performClick()
        compose.onNodeWithText(Formatter.formatFileSize(app, 0)).assertExists()
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast())
        assertTrue(app.cacheDir.listFiles().isNullOrEmpty())
    }

    @Test fun checkUpdateToastsUpToDateOrTheErrorAndOpensTheUpdateDialog() {
        MockWebServer().use { server ->
            server.start()
            System.setProperty("update.info.url", server.url("/version.json").toString())
            // Three responses are consumed in order: 1004073 is reported as up to date, 1004100 as
            // a new version, and the HTTP 500 as an error toast.
            for (code in listOf(1004073, 1004100)) {
                server.enqueue(MockResponse.Builder().body("""{"versionCode":$code,"versionName":"100.41.0","downloadUrl":"x"}""").build())
            }
            server.enqueue(MockResponse.Builder().code(500).build())
            AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.Idle
            // the row's action, as the program runs it on the main thread
            runBlocking { CheckUpdateEffect(app) }
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
            // The dialog host is composed beside the screen so the new-version state appears as
            // its dialog.
            compose.setContent { SettingsScreen {}; AppUpdateDialogHost() }
            compose.onNodeWithText("检查更新").performScrollTo().performClick()
            // Idles the main looper on each poll so the check's result can reach
            // AppUpdateManager.state.
            compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); AppUpdateManager.state.value is AppUpdateManager.UpdateState.NewVersionFound }
            compose.onNodeWithText("立即更新").assertExists()
            runBlocking { CheckUpdateEffect(app) }
            assertEquals("更新服务器返回异常（HTTP 500）", ShadowToast.getTextOfLatestToast())
            // Cleared so that later tests do not use this closed server's URL.
            System.clearProperty("update.info.url")
        }
    }

    @Test fun aboutDialogOpensAndCloses() {
        compose.setContent { SettingsScreen {} }
        compose.onNodeWithText("关于我们").performScrollTo().performClick()
        compose.onNodeWithText("关于小蓝").assertExists()
        compose.onNodeWithText("我知道了").performClick()
        compose.onNodeWithText("关于小蓝").assertDoesNotExist()
    }
}
