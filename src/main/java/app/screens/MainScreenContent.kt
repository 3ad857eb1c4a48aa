package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * Arguments pass positionally to HomeScreen, so this order must match it; same-typed callbacks
 * would swap without a compile error.
 */
@Composable
fun MainScreenContent(uiState: MainUiState,
    onRefresh: () -> Unit,
    onSearch: () -> Unit,
    onOpenSettings: () -> Unit,
    onItemClick: (MediaAssetEntity) -> Unit,
    onItemLongClick: (String) -> Unit,
    selectionMode: Boolean,
    selectedItems: Set<MediaAssetEntity>,
    onSelectionModeChanged: (Boolean) -> Unit,
    onSelectionChanged: (Set<MediaAssetEntity>) -> Unit,
    expanded: Boolean,
    onDismiss: () -> Unit,) { homeScreen(uiState, onRefresh, onSearch, onOpenSettings, onItemClick, onItemLongClick, selectionMode, selectedItems, onSelectionModeChanged, onSelectionChanged, expanded, onDismiss)
}
