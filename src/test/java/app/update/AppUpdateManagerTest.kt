/*
 * Tests AppUpdateManager's check, download and install flow against a MockWebServer, whose URL is
 * injected through the update.info.url system property before each test. The manager's state is
 * process-wide, so setUp forces it back to Idle. Tests then drive it through manualCheck and
 * autoCheck, through AppUpdateDialogHost buttons, or by writing mutableState directly. Responses
 * are queued in the order the manager requests them: version JSON first, then download attempts.
 * Assertions read state, files under cacheDir/updates, SharedPreferences and started activities.
 */
package app.update

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.update.AppUpdateManager.CheckResult
import app.update.AppUpdateManager.UpdateState
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateManagerTest {
    @get:Rule val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One server per test instance, started in setUp and closed in tearDown.
     */
    private val server = MockWebServer()

    @Before fun setUp() {
        server.start()
        System.setProperty("update.info.url", server.url("/version.json").toString())
        AppUpdateManager.mutableState.value = UpdateState.Idle
    }

    @After fun tearDown() {
        System.clearProperty("update.info.url")
        server.close()
    }

    /**
     * Builds version JSON whose downloadUrl points back at this server's /app.apk, so a following
     * download consumes the next queued response; in these tests 1004073 counts as up to date and
     * 1004100 as newer.
     */
    private fun versionJson(code: Int) = """{"versionCode":$code,"versionName":"100.41.0",""" +
        """"downloadUrl":"${server.url("/app.apk")}","updateDesc":"修复问题","apkSize":"1 MB"}"""

    // the downloader posts its progress to the main looper, which runs only when idled here
    private fun waitFor(done: (UpdateState) -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done(AppUpdateManager.state.value) }

    /**
     * Queues one response; MockWebServer hands responses out in enqueue order.
     */
    private fun respond(code: Int, body: String) = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    @Test fun manualCheckAnswersUpToDateOrTheServersError() {
        // Three checks read three responses: up to date, HTTP 500, and a truncated JSON body that
        // fails to parse.
        respond(200, versionJson(1004073))
        respond(500, "")
        respond(200, "{\"versionName\":")
        assertEquals(CheckResult.UpToDate, runBlocking { AppUpdateManager.manualCheck(app) })
        assertEquals(CheckResult.Error("更新服务器返回异常（HTTP 500）"), runBlocking { AppUpdateManager.manualCheck(app) })
        assertEquals(CheckResult.Error("更新信息格式解析失败"), runBlocking { AppUpdateManager.manualCheck(app) })
        // A manual check that finds nothing or fails leaves state at Idle; only the returned
        // result carries the outcome.
        assertEquals(UpdateState.Idle, AppUpdateManager.state.value)
        // takeRequest returns the first recorded request, so this checks the header sent on the
        // initial version fetch.
        assertEquals("application/json", server.takeRequest().headers["Accept"])
    }

    @Test fun newVersionDownloadsWithRetryAndInstallsThroughTheFileProvider() {
        // The byte values cycle as the index wraps, so a truncated or reordered copy fails the
        // array comparison.
        val apk = ByteArray(150_000) { it.toByte() }
        respond(200, versionJson(1004100))
        // The first download attempt gets HTTP 500 and the retry gets the APK body.
        respond(500, "")
        server.enqueue(MockResponse.Builder().body(Buffer().write(apk)).build())
        val found = runBlocking { AppUpdateManager.manualCheck(app) } as CheckResult.Found
        assertEquals(UpdateState.NewVersionFound(found.info), AppUpdateManager.state.value)
        val progress = mutableListOf<Float>()
        // Unconfined runs the collector on whichever thread emits, so progress values are recorded
        // without idling another looper.
        val collector = CoroutineScope(Dispatchers.Unconfined)
        collector.launch { AppUpdateManager.state.collect { if (it is UpdateState.Downloading) progress += it.progress } }
        compose.setContent { AppUpdateDialogHost() }

        compose.onNodeWithText("立即更新").performClick()
        // The 500 turns the download into Failed; the dialog shows the status code and a retry
        // button.
        waitFor { it is UpdateState.Failed }
        compose.onNodeWithText("安装包服务器异常 (HTTP 500)").assertExists()
        compose.onNodeWithText("重新下载").performClick()
        waitFor { it is UpdateState.ReadyToInstall }
        collector.cancel()
        val file = (AppUpdateManager.state.value as UpdateState.ReadyToInstall).apkFile
        // The APK is cached under cacheDir/updates with the version code in its name, its bytes
        // must equal the served body, and the last progress reported is 1.
        assertEquals(File(app.cacheDir, "updates/tvhub_1004100_update.apk"), file)
        assertArrayEquals(apk, file.readBytes())
        assertEquals(1f, progress.last())

        // without the install permission the unknown-sources settings open, with it the installer
        compose.onNodeWithText("立即安装").performClick()
        // Without the unknown-sources permission, the first tap opens that settings screen instead
        // of the installer.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.onNodeWithText("立即安装").performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent views a file-provider content URI for the updates directory, with the
        // APK MIME type and a read grant so the installer can open the file.
        assertEquals("content://com.zalsara.tv.hub.app.fileprovider/updates/tvhub_1004100_update.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Install later dismisses the dialog, so its completion title disappears.
        compose.onNodeWithText("稍后安装").performClick()
        compose.onNodeWithText("下载完成").assertDoesNotExist()
    }

    @Test fun backgroundDownloadHidesTheDialogAndKeepsTheProgress() {
        // Built directly with an empty download URL, because no download runs here and only the
        // dialog's behaviour is checked.
        val info = AppUpdateManager.UpdateInfo(1004100, "100.41.0", "", false, "发现新版本", "", "")
        // A user-initiated download at progress 0.5 shows the dialog, rendering the progress as
        // 50.0%.
        AppUpdateManager.mutableState.value = UpdateState.Downloading(info, 0.5f, userInitiated = true)
        compose.setContent { AppUpdateDialogHost() }
        compose.onNodeWithText("50.0%", substring = true).assertExists()
        compose.onNodeWithText("后台下载").performClick()
        compose.onNodeWithText("正在下载 v100.41.0").assertDoesNotExist()
        // Background download keeps the same info and progress but clears userInitiated, which
        // hides the dialog.
        assertEquals(UpdateState.Downloading(info, 0.5f, userInitiated = false), AppUpdateManager.state.value)
    }

    @Test fun aManualCheckDuringABackgroundDownloadLeavesItDownloading() {
        val info = AppUpdateManager.UpdateInfo(1004100, "100.41.0", server.url("/app.apk").toString(), false, "发现新版本", "", "")
        // Delaying the headers by two seconds keeps this background download in flight while the
        // manual check runs.
        server.enqueue(MockResponse.Builder().headersDelay(2, TimeUnit.SECONDS).body("apk").build())
        AppUpdateManager.startDownload(app, info, userInitiated = false)
        // Waits until the download request has reached the server, so the next queued response
        // goes to the check.
        compose.waitUntil(20_000) { server.requestCount == 1 }
        respond(200, versionJson(1004100))
        assertTrue(runBlocking { AppUpdateManager.manualCheck(app) } is CheckResult.Found)
        // The check still returns Found, but state is not replaced: the running background
        // download keeps its progress and its userInitiated flag.
        assertEquals(UpdateState.Downloading(info, 0f, userInitiated = false), AppUpdateManager.state.value)
        waitFor { it is UpdateState.ReadyToInstall }
    }

    @Test fun skippedVersionStaysIdleAndACachedApkSkipsTheDownload() {
        // Queued for the manual check and the two auto checks; no download response is queued.
        repeat(3) { respond(200, versionJson(1004100)) }
        runBlocking { AppUpdateManager.manualCheck(app) }
        compose.setContent { AppUpdateDialogHost() }
        // Ignoring this version stores its code under skipped_update_version in app_settings.
        compose.onNodeWithText("本次忽略").performClick()
        val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        assertEquals(1004100, prefs.getInt("skipped_update_version", -1))

        // A file at the expected cache path for 1004100 counts as an APK that has already been
        // downloaded.
        val cached = File(app.cacheDir, "updates/tvhub_1004100_update.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        // While the version is skipped, an auto check leaves state at Idle.
        runBlocking { AppUpdateManager.autoCheck(app) }
        assertEquals(UpdateState.Idle, AppUpdateManager.state.value)
        prefs.edit().remove("skipped_update_version").commit()
        // Once the skip is removed, the auto check finds the cached file and goes straight to
        // ReadyToInstall with it, so the dialog shows the completed state.
        runBlocking { AppUpdateManager.autoCheck(app) }
        assertEquals(1004100, (AppUpdateManager.state.value as UpdateState.ReadyToInstall).info.versionCode)
        assertEquals(cached, (AppUpdateManager.state.value as UpdateState.ReadyToInstall).apkFile)
        compose.onNodeWithText("下载完成").assertExists()
        assertEquals(3, server.requestCount) // three checks, no download
    }
}
