/*
 * Tests the capture screen and the small actions and listeners behind it, with no camera unless a
 * test registers one. The permission test denies camera and audio, then grants both as if from
 * system settings and resumes the activity. The binding test adds a fake back camera so CameraX
 * can bind Preview and ImageCapture, and it shuts CameraX down around that work. The remaining
 * tests call the flash toggle, the mode and lens actions, and the recording and photo-save
 * listeners directly, checking toasts, state values and navigation.
 */
package app.screens

import android.Manifest
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.RecordEvents
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zalsara.tv.hub.app.FakeMediaStore
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CaptureScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * The screen requests both permissions together, in this order.
     */
    private val camera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    @Test
    fun deniedPermissionKeepsThePlaceholderUntilGranted() {
        compose.setContent { MediaUtils.CaptureScreen({}, {}) }
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(camera.toList(), request.requestedPermissions.toList())
        // -1 is PackageManager.PERMISSION_DENIED for both permissions, which leaves the
        // placeholder and shows its toast.
        compose.activity.onRequestPermissionsResult(request.requestCode, camera, intArrayOf(-1, -1))
        compose.waitForIdle()
        assertEquals("需要相机权限以进行拍摄", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("开启相机权限").performClick()
        // The placeholder button asks again, so a new request replaces the first.
        assertNotSame(request, shadowOf(compose.activity).lastRequestedPermission)

        // granted in the system settings: the screen re-checks when the activity resumes
        shadowOf(compose.activity.application).grantPermissions(*camera)
        // Passing through STARTED to RESUMED fires the resume on which the screen checks the
        // permissions again.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        compose.onNodeWithText("开启相机权限").assertDoesNotExist()
    }

    // A back camera in the host's camera service, with the characteristics CameraX reads to bind.
    private fun registerBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            // Each of the three formats below gets both sizes, six output entries in all.
            val sizes = StreamConfigurationMapBuilder.newBuilder()
            // HAL formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888
            for (format in listOf(0x21, 0x22, 0x23)) for (size in listOf(Size(1920, 1080), Size(320, 240))) sizes.addOutputSize(format, size)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        }
        // The camera service then lists this camera under id "0".
        shadowOf(compose.activity.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    // CameraX keeps one provider per process: the camera added here must not outlive the test.
    private fun shutDownCameraX() {
        val provider = ProcessCameraProvider.getInstance(compose.activity)
        // CameraX completes its futures through main-looper posts, so each poll drains the looper
        // before checking.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); provider.isDone }
        val shutdown = provider.get().shutdownAsync()
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); shutdown.isDone }
    }

    @Test
    fun grantedPermissionBindsPreviewAndImageCapture() {
        registerBackCamera()
        // Shutting down before composing means the screen's own getInstance builds a new provider
        // after the camera above was added.
        shutDownCameraX()
        shadowOf(compose.activity.application).grantPermissions(*camera)
        compose.setContent { MediaUtils.CaptureScreen({}, {}) }
        // the bound Preview hands the PreviewView a surface: its implementation view is added
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // The Preview counts as bound once the PreviewView has a child, the view that shows
            // its surface.
            compose.activity.window.decorView.findPreviewView()?.let { it.childCount > 0 } == true
        }
        compose.onNodeWithContentDescription("拍摄").performClick()
        // No toast means the capture found its use case ready instead of showing a waiting
        // message.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        shutDownCameraX()
    }

    /**
     * Depth-first search of the view tree, returning the first PreviewView found, or null.
     */
    private fun View.findPreviewView(): PreviewView? =
        this as? PreviewView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findPreviewView() } }

    @Test
    fun modesPickTheSystemCameraAndCaptureWaitsForTheCamera() {
        compose.setContent { MediaUtils.CaptureScreen({}, {}) }
        // no camera is bound, so neither use case is ready
        for ((mode, waitToast, intent) in listOf(
            Triple("拍照", "相机初始化中，请稍候...", MediaStore.ACTION_IMAGE_CAPTURE),
            Triple("录像", "摄像机初始化中，请稍候...", MediaStore.ACTION_VIDEO_CAPTURE),
        )) {
            // For each mode, a capture with no camera shows that mode's waiting toast, and the
            // system camera button launches the matching MediaStore action for a result.
            compose.onNodeWithText(mode).performClick()
            compose.onNodeWithContentDescription("拍摄").performClick()
            assertEquals(waitToast, ShadowToast.getTextOfLatestToast())
            compose.onNodeWithContentDescription("调起系统相机").performClick()
            assertEquals(intent, shadowOf(compose.activity).nextStartedActivityForResult.intent.action)
        }
        // The loop ends in video mode, where the flash button is hidden; switching back to photo
        // brings it back.
        compose.onNodeWithContentDescription("闪光灯").assertDoesNotExist()
        compose.onNodeWithText("拍照").performClick()
        compose.onNodeWithContentDescription("闪光灯").assertExists()
    }

    @Test
    fun flashCyclesAutoOffOnAndReachesTheImageCapture() {
        val mode = mutableIntStateOf(ImageCapture.FLASH_MODE_AUTO)
        val capture = ImageCapture.Builder().build()
        val toggle = CameraFlashToggleAction(0, mode, mutableStateOf<ImageCapture?>(capture))
        // Each toggle steps the mode and writes it to the capture: AUTO 0 goes to OFF 2, then to
        // ON 1, then back to AUTO 0.
        val seen = List(3) { toggle(); mode.intValue to capture.flashMode }
        assertEquals(listOf(2 to 2, 1 to 1, 0 to 0), seen)
    }

    @Test
    fun recordingBlocksModeAndLensSwitchesAndItsEndIsReported() {
        val context = compose.activity
        val recording = mutableStateOf(false)
        var saved = 0
        val listener = RecordingResultListener(context, { saved++ }, recording)
        val options = MediaStoreOutputOptions.Builder(context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).build()
        // A start event marks the shared state as recording.
        listener.accept(RecordEvents.start(options))
        assertTrue(MediaUtils.isRecording(recording))

        // The same state object, typed as the MutableState<Any?> that PhotoVideoStateAction takes.
        @Suppress("UNCHECKED_CAST") val flag = recording as androidx.compose.runtime.MutableState<Any?>
        val mode = mutableStateOf<Any?>(MediaType.VIDEO)
        val lens = mutableIntStateOf(1)
        PhotoVideoStateAction(0, flag, mode)()
        MultiActionLambda2(2, recording, lens)()
        // While recording, neither action has any effect: the mode stays VIDEO and the lens stays
        // 1.
        assertEquals(MediaType.VIDEO to 1, mode.value to lens.intValue)

        listener.accept(RecordEvents.finalize(options, VideoRecordEvent.Finalize.ERROR_UNKNOWN))
        // A finalize with an error shows the failure toast and does not call the saved callback; a
        // clean finalize calls it, once.
        assertEquals("视频录制失败" to 0, ShadowToast.getTextOfLatestToast() to saved)
        listener.accept(RecordEvents.finalize(options, VideoRecordEvent.Finalize.ERROR_NONE))
        assertEquals("视频已保存到相册" to 1, ShadowToast.getTextOfLatestToast() to saved)
        // After the finalize events recording is off, so the same two actions now switch to PHOTO
        // and lens 0.
        assertFalse(MediaUtils.isRecording(recording))
        PhotoVideoStateAction(0, flag, mode)()
        MultiActionLambda2(2, recording, lens)()
        assertEquals(MediaType.PHOTO to 0, mode.value to lens.intValue)
    }

    @Test
    fun theBottomBarOpensTheCameraAndCloseGoesBackHome() {
        FakeMediaStore.install()
        val vm = MainViewModel(MediaRepository(compose.activity))
        compose.setContent { ImgHubAppScaffold(vm.uiState.collectAsState().value, vm, true) {} }
        compose.onNodeWithContentDescription("摄像").performClick()
        // The bottom bar is hidden on the camera route and comes back, with the home title, after
        // back.
        compose.onNodeWithContentDescription("首页").assertDoesNotExist()
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithContentDescription("首页").assertExists()
        compose.onNodeWithText("视频壁纸").assertExists()
    }

    @Test
    fun aSavedPhotoRefreshesTheLibraryAndOpensHome() {
        FakeMediaStore.install().addVideo(1, "clip.mp4")
        val vm = MainViewModel(MediaRepository(compose.activity))
        // A collector keeps uiState subscribed, since no composable in this test reads it.
        vm.viewModelScope.launch { vm.uiState.collect {} }
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { Text("HOME") }
                // The discover route renders whatever ComposableRouteContent builds, given the
                // entry scope and the back-stack entry.
                composable("discover") { ComposableRouteContent(vm, nav)(this, it) }
            }
        }
        // Navigation must happen on the main thread, and the save callback then runs right after
        // it, while on the discover route.
        compose.runOnUiThread {
            nav.navigate("discover")
            // The result carries a null URI; the listener shows its toast and hands over to
            // RefreshAndHomeLambda.
            PhotoSaveListener(compose.activity, RefreshAndHomeLambda(vm, nav)).onImageSaved(ImageCapture.OutputFileResults(null))
        }
        assertEquals("照片已保存到相册", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("HOME").assertExists()
        // Only "home" is left on the back stack, with discover gone; mapNotNull drops entries
        // without a route.
        assertEquals(listOf("home"), nav.currentBackStack.value.mapNotNull { it.destination.route })
        // The refresh rescans the fake store, so its single clip appears in the view model's
        // assets.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); vm.uiState.value.assets.isNotEmpty() }
        assertEquals(listOf(1L), vm.uiState.value.assets.map { it.id })
    }
}
