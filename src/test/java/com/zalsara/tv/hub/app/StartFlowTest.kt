/*
 * Drives MainActivity's start through Robolectric and the Compose test rule: the consent dialog on
 * first launch, its two links, agreeing and refusing, the splash ad, the update check, the video
 * permission request and the local splash used when the ad SDK is not ready. Each test launches
 * its own activity. Whether consent shows depends on privacy_accepted in the app_settings
 * preferences, which tests set beforehand or check afterwards. setUp points the start's update
 * check at a local MockWebServer before any launch, and passSplash is the shared step from splash
 * to main UI.
 */
package com.zalsara.tv.hub.app

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.util.concurrent.TimeUnit
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * An empty rule starts no activity; it finds the Compose content of whatever activity the test
     * launches, so every test launches one itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = app.getSharedPreferences("app_settings", 0)
    // The automatic update check at start asks this server.
    private val updates = MockWebServer()

    @Before
    fun setUp() {
        updates.start()
        // One queued 404 answers the first request, so the update check at start gets no version
        // data.
        updates.enqueue(MockResponse.Builder().code(404).build())
        // Set before any launch so the activity's check reads it; the later-launch test asserts
        // the request arrived with path /version.json.
        System.setProperty("update.info.url", updates.url("/version.json").toString())
    }

    @After
    fun tearDown() {
        // Cleared so that no later test sends its check to this server after it is closed.
        System.clearProperty("update.info.url")
        updates.close()
    }

    /**
     * Polls for up to 20 seconds until at least one node shows exactly this text.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** The splash ad closes itself after its countdown; then the main UI shows. */
    private fun passSplash() {
        // Composition settles first. Then six seconds of main-looper time run the ad's countdown,
        // and waiting for a text of the main UI shows that the main UI replaced the splash.
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitForText("需要访问您的视频")
    }

    /** The SDK state lives in a singleton; a test before this one may have started it. */
    private fun adSdkNotReady() =
        AdManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)

    /** Taps the first mark of one link in the consent text (ClickableText tells links by the offset under the tap). */
    private fun clickLink(link: String) {
        // Only the layout can locate the link inside the longer text. GetTextLayoutResult fills
        // the list, indexOf gives the link's first character, and a tap on the centre of that
        // character's box is resolved back to an offset inside the link. That resolution goes
        // through TextLayout.getOffsetForHorizontal, which is why the link test enables
        // ShadowTextOffsets.
        val node = compose.onNodeWithText(link, substring = true)
        val layouts = mutableListOf<TextLayoutResult>()
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val box = layouts[0].getBoundingBox(layouts[0].layoutInput.text.indexOf(link))
        node.performTouchInput { click(box.center) }
    }

    /**
     * Depth-first search of a view tree for the first WebView, or null when there is none.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    @Test
    fun firstLaunchAsksForConsentAndAgreeStoresItStartsTheSdksAndEndsInTheMainUi() {
        // The field is cleared by reflection with a null receiver, which works on a static field,
        // so the SDK counts as not started when the dialog appears.
        adSdkNotReady()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("用户服务与隐私协议提示").assertExists()
            assertFalse(AdManager.isInitialized())
            // Both the stored consent and the SDK start are checked right after the click, with no
            // further waiting.
            compose.onNodeWithText("同意并继续").performClick()
            assertTrue(prefs.getBoolean("privacy_accepted", false))
            assertTrue(AdManager.isInitialized())
            passSplash()
            compose.onNodeWithText("用户服务与隐私协议提示").assertDoesNotExist()
        }
    }

    @Test
    @Config(shadows = [ShadowTextOffsets::class])
    fun consentLinksOpenTheAgreementAndPrivacyPages() {
        // Each pass taps a link, checks its page title, reads the url of the WebView in the newest
        // window and goes back with the back button; afterwards the consent dialog must still be
        // showing.
        ActivityScenario.launch(MainActivity::class.java).use {
            for ((link, title, page) in listOf(Triple("《用户协议》", "用户服务协议", "agreement"), Triple("《隐私政策》", "隐私政策", "privacy"))) {
                clickLink(link)
                compose.onNodeWithText(title).assertExists()
                val url = shadowOf(WindowManagerGlobal.getInstance().windowViews.last().webView()).lastLoadedUrl
                assertEquals("file:///android_asset/zalsara/$page.html", url)
                // Opening the asset fails the test if the url names a file that is not packaged in
                // the app's assets.
                app.assets.open(url.removePrefix("file:///android_asset/")).close()
                compose.onNodeWithContentDescription("返回").performClick()
                compose.onNodeWithText(title).assertDoesNotExist()
            }
            compose.onNodeWithText("用户服务与隐私协议提示").assertExists()
        }
    }

    @Test
    fun disagreeFinishesTheActivity() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("不同意并退出").performClick()
            // onActivity runs on the main thread and sees the activity finishing; nothing was
            // stored, so the next start asks for consent again.
            scenario.onActivity { assertTrue(it.isFinishing) }
            assertFalse(prefs.getBoolean("privacy_accepted", false))
        }
    }

    @Test
    fun laterLaunchSkipsConsentChecksForUpdatesAndAGrantedPermissionScansTheVideos() {
        // commit writes synchronously, so consent is stored before the activity reads it.
        prefs.edit().putBoolean("privacy_accepted", true).commit()
        val store = FakeMediaStore.install()
        store.addVideo(1, "beach.mp4")
        store.addVideo(2, "party.mp4")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            passSplash()
            compose.onNodeWithText("用户服务与隐私协议提示").assertDoesNotExist()
            // takeRequest waits up to ten seconds and gives null on timeout, which fails the
            // comparison; the path shows that the check used the overridden url.
            assertEquals("/version.json", updates.takeRequest(10, TimeUnit.SECONDS)?.url?.encodedPath)
            compose.onNodeWithText("授权访问并进入").performClick()
            val permission = Manifest.permission.READ_MEDIA_VIDEO
            // Robolectric shows no system dialog. So answer taps the app's own explanation button
            // and checks that only READ_MEDIA_VIDEO was requested. When granting, it grants the
            // permission in the shadow application so later permission checks agree, then hands
            // the result to onRequestPermissionsResult directly.
            fun answer(result: Int) {
                compose.onNodeWithText("同意").performClick()
                scenario.onActivity { activity ->
                    val request = shadowOf(activity).lastRequestedPermission
                    assertEquals(listOf(permission), request.requestedPermissions.toList())
                    if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(permission)
                    activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(result))
                }
            }
            // A denial leaves the permission explanation on screen; the second answer grants, and
            // the scan of the two fake videos must then show party.mp4.
            answer(PackageManager.PERMISSION_DENIED)
            compose.onNodeWithText("存储与视频媒体权限申请说明").assertExists()
            answer(PackageManager.PERMISSION_GRANTED)
            compose.waitUntil(20_000) {
                compose.onAllNodesWithContentDescription("party.mp4").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("存储与视频媒体权限申请说明").assertDoesNotExist()
            // single() fails unless beach.mp4 appears exactly once, so the scan adds no
            // duplicates.
            compose.onAllNodesWithContentDescription("beach.mp4").fetchSemanticsNodes().single()
        }
    }

    @Test
    fun aSplashAdInterruptedByARestoreStillEndsInTheMainUi() {
        prefs.edit().putBoolean("privacy_accepted", true).commit()
        // setup() runs create, start and resume, and buildActivity leaves the later lifecycle
        // steps to the test.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs pending main-looper work, then looks in the classic view tree of the first activity
        // for a view showing the ad's text 跳过.
        fun adShown() = shadowOf(Looper.getMainLooper()).idle().let { ArrayList<View>() }.also { first.get().window.decorView.findViewsWithText(it, "跳过", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        compose.waitUntil(20_000) { adShown() }
        // the process is gone: the saved state comes back through a parcel
        val saved = Bundle().also { first.saveInstanceState(it) }
        // Writing the saved bundle to a parcel and reading it back from position 0 keeps only what
        // survives parcelling, as after process death, rather than live in-memory objects.
        val parcel = Parcel.obtain().apply { saved.writeToParcel(this, 0); setDataPosition(0) }
        first.pause().stop().destroy()
        // A new activity starts from the restored bundle after the first is destroyed, and
        // passSplash then requires the main UI to appear.
        Robolectric.buildActivity(MainActivity::class.java).setup(Bundle.CREATOR.createFromParcel(parcel))
        passSplash()
    }

    @Test
    fun withTheAdSdkNotReadyTheLocalSplashShowsThenTheMainUi() {
        prefs.edit().putBoolean("privacy_accepted", true).commit()
        adSdkNotReady()
        // The local splash animates for ever, so the test clock runs it.
        compose.mainClock.autoAdvance = false
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("扭一扭").assertExists()
            // Twenty steps of 500 ms advance the Compose clock and the main looper together, ten
            // seconds in all, so both the animation and the looper's timers move.
            repeat(20) {
                compose.mainClock.advanceTimeBy(500)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            }
            compose.onNodeWithText("扭一扭").assertDoesNotExist()
            compose.onNodeWithText("需要访问您的视频").assertExists()
        }
    }
}
