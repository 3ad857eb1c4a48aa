/*
 * Reports the current item in videoState to the view model as a recent video, skipping items whose
 * type isn't "video".
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

class RecentVideoRecorder(
    private val viewModel: MainViewModel,
    private val videoState: MutableState<MediaAssetEntity>,
) {
    fun run() {
        val item = videoState.value
        if (item.type == "video") {
            viewModel.recordRecentVideo(item.id)
        }
    }
}
