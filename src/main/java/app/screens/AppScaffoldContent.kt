/*
 * Turns the main screen's inputs into homeScreen's arguments. The view model and nav controller
 * are wrapped in action objects, and each selection state is split into its current value plus a
 * setter.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * The two setters are remembered, so the same instances survive recomposition. The action wrappers
 * are rebuilt on every call.
 */
@Composable
fun AppScaffoldContent(state: MainUiState, viewModel: MainViewModel, hasPermission: Boolean, onRequestPermission: () -> Unit, navController: NavController, selectionMode: MutableState<Boolean>, selectedItems: MutableState<Set<MediaAssetEntity>>) = homeScreen(state, RefreshLibraryAction(viewModel), ClearSyncMessageAction(viewModel), SearchNavAction(navController), MediaClickAction(navController), AlbumDetailNavAction(navController), selectionMode.value, selectedItems.value, remember { BooleanStateSetter(selectionMode) }, remember { SelectionStateSetter(selectedItems) }, hasPermission, onRequestPermission)
