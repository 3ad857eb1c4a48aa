package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Only the two setters are remembered without keys. A different MutableState passed later keeps
 * the first setter. The other actions are rebuilt on each recomposition.
 */
@Composable
fun AppScaffoldContent(uiState: MainUiState, viewModel: MainViewModel, isLoading: Boolean, onBack: () -> Unit, navigator: androidx.navigation.NavHostController, isSyncing: MutableState<Boolean>, selectedAssets: MutableState<Set<MediaAssetEntity>>) = homeScreen(uiState, RefreshLibraryAction(viewModel), ClearSyncMessageAction(viewModel), SearchNavAction(navigator), MediaClickAction(navigator), AlbumDetailNavAction(navigator), isSyncing.value, selectedAssets.value, remember { BooleanStateSetter(isSyncing) }, remember { SelectionStateSetter(selectedAssets) }, isLoading, onBack)
