/*
 * Holds one media asset entity together with the current UI state, the view model and the dismiss,
 * rename and message callbacks, so that asset's detail dialog can be shown later as a composable
 * call.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

class MediaAssetItemLambda(
    val entity: MediaAssetEntity,
    val uiState: MainUiState,
    val viewModel: MainViewModel,
    val onDismiss: () -> Unit,
    val onRename: () -> Unit,
    val onMessage: (String) -> Unit,
    val changedBits: Int,
) {
    @Composable
    operator fun invoke() {
        // Forwards the entity, UI state, view model and three callbacks unchanged to
        // AssetDetailDialog.
        DetailDialogs.AssetDetailDialog(entity, uiState, viewModel, onDismiss, onRename, onMessage)
    }
}
