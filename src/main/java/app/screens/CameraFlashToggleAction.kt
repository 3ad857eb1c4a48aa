package app.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Runs one of four actions picked by actionIndex. The two Any fields are cast unchecked, so each
 * index needs its own pair of types or invoke throws ClassCastException.
 */
class CameraFlashToggleAction(
    val actionIndex: Int,
    val flashModeState: Any,
    val flashDelegate: Any
) : () -> Unit {

    override fun invoke() {
        when (actionIndex) {
            0 -> {
                // Toggle flash mode and apply to camera session
                val mode = flashModeState as MutableIntState
                val session = flashDelegate as MutableState<ImageCapture?>
                val current = mode.intValue
                // Cycles 0 → 2 → 1 → 0. Any other stored value restarts at 2, so 5 becomes 2.
                mode.intValue = when (current) {
                    0 -> 2  // AUTO → OFF
                    2 -> 1  // OFF → ON
                    1 -> 0  // ON → AUTO
                    else -> 2
                }
                val cs = session.value
                // A null session keeps the new mode in state only. Nothing is applied until a
                // session exists.
                if (cs != null) {
                    val fm = mode.intValue
                    when (fm) {
                        0, 1, 2 -> {
                            cs.flashMode = fm
                        }
                        else -> throw IllegalArgumentException("Invalid flash mode: $fm")
                    }
                }
            }
            1 -> {
                val launcher = flashModeState as ManagedActivityResultLauncher<Array<String>, *>
                val permissions = flashDelegate as Array<String>
                launcher.launch(permissions)
            }
            2 -> {
                val viewModel = flashModeState as MainViewModel
                val showToast = flashDelegate as (String) -> Unit
                viewModel.refreshLibrarySilently()
                // The library is refreshed before the toast is shown.
                showToast("已重命名")
            }
            else -> {
                val showToast = flashModeState as (String) -> Unit
                val message = flashDelegate as String
                showToast(message)
            }
        }
    }
}
