package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * Arguments pass positionally to homeScreen, so this order must match it; same-typed callbacks
 * would swap without a compile error.
 */
@Composable
fun MainScreenContent(uiState: MainUiState,
    onRefresh: () -> Unit,
    onClearSyncMessage: () -> Unit,
    onSearch: () -> Unit,
    onOpenMedia: (MediaAssetEntity) -> Unit,
    onOpenAlbum: (String) -> Unit,
    selectionMode: Boolean,
    selectedItems: Set<MediaAssetEntity>,
    onSelectionChanged: (Boolean) -> Unit,
    onSelectionSetChanged: (Set<MediaAssetEntity>) -> Unit,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,) { homeScreen(uiState, onRefresh, onClearSyncMessage, onSearch, onOpenMedia, onOpenAlbum, selectionMode, selectedItems, onSelectionChanged, onSelectionSetChanged, hasPermission, onRequestPermission)
}
