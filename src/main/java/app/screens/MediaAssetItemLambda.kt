package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

class MediaAssetItemLambda(
    val entity: MediaAssetEntity,
    val uiState: MainUiState,
    val viewModel: MainViewModel,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onTitleChange: (String) -> Unit,
    val changedBits: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Forwards the entity, UI state, view model and three callbacks unchanged to
        // AssetDetailDialog, with bit 0 of the stored flags set.
        DetailDialogs.AssetDetailDialog(entity, uiState, viewModel, onClick, onLongClick, onTitleChange, composer, updateChangedFlags(changedBits or 1))
    }
}
