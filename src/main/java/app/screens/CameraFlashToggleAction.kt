/*
 * Runs one of four camera-screen actions chosen by actionIndex, casting the two untyped arguments
 * to the types that index expects. Index 0 cycles the flash mode and applies it to any live
 * ImageCapture. Index 1 launches a permission request, index 2 refreshes the library and shows a
 * toast, and any other index shows the message passed in second.
 */
package app.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.ui.MainViewModel

class CameraFlashToggleAction(
    val actionIndex: Int,
    val first: Any,
    val second: Any
) : () -> Unit {

    override fun invoke() {
        // Pairing an index with the wrong argument types fails with a ClassCastException at the
        // cast.
        when (actionIndex) {
            0 -> {
                // Toggle flash mode and apply to camera session
                val mode = first as MutableIntState
                val captureState = second as MutableState<ImageCapture?>
                val current = mode.intValue
                // Cycles auto, then off, then on, then back to auto. Any other stored value, for
                // example 5, resets to FLASH_MODE_OFF.
                mode.intValue = when (current) {
                    ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_OFF
                    ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_ON
                    ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_AUTO
                    else -> ImageCapture.FLASH_MODE_OFF
                }
                val capture = captureState.value
                // With no ImageCapture yet, only the stored mode changes.
                if (capture != null) {
                    val flashMode = mode.intValue
                    when (flashMode) {
                        ImageCapture.FLASH_MODE_AUTO, ImageCapture.FLASH_MODE_ON, ImageCapture.FLASH_MODE_OFF -> {
                            capture.flashMode = flashMode
                        }
                        else -> throw IllegalArgumentException("Invalid flash mode: $flashMode")
                    }
                }
            }
            1 -> {
                val launcher = first as ManagedActivityResultLauncher<Array<String>, *>
                val permissions = second as Array<String>
                launcher.launch(permissions)
            }
            2 -> {
                val viewModel = first as MainViewModel
                val showToast = second as (String) -> Unit
                viewModel.refreshLibrarySilently()
                showToast("已重命名")
            }
            else -> {
                val showToast = first as (String) -> Unit
                val message = second as String
                showToast(message)
            }
        }
    }
}
