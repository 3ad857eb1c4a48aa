package app.screens

import android.net.Uri
import android.widget.VideoView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Full-screen viewer of one item of uiState.assets. Swipes move through that list; onDeleted runs
 * after a confirmed delete and onMessage shows the bubble text.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun mediaDetailScreen(
    asset: MediaAssetEntity,
    uiState: MainUiState,
    viewModel: MainViewModel,
    onBack: () -> Unit,
    onDeleted: () -> Unit,
    onMessage: (String) -> Unit,
) {
    val context = LocalContext.current
    val currentAsset = remember { mutableStateOf(asset) }
    // The nullable holder the wallpaper and copy actions read; it follows the current item.
    val targetAsset = remember(currentAsset.value) { mutableStateOf<MediaAssetEntity?>(currentAsset.value) }
    val isPaused = remember { mutableStateOf(false) }
    val videoView = remember { mutableStateOf<VideoView?>(null) }
    val panelBounds = remember { mutableStateOf<Rect?>(null) }
    val bannerBounds = remember { mutableStateOf<Rect?>(null) }
    val showMore = remember { mutableStateOf(false) }
    val showCopy = remember { mutableStateOf(false) }
    val showDetails = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }
    val albumName = remember(showCopy.value) { mutableStateOf("") }
    val newName = remember(showRename.value) { mutableStateOf(currentAsset.value.displayName) }
    val items = rememberUpdatedState(uiState.assets)
    val index = rememberUpdatedState(uiState.assets.indexOfFirst { it.id == currentAsset.value.id })
    val onSelect = rememberUpdatedState(StateSetter(currentAsset.let { it as MutableState<Any?> }, 1))
    val onToast = rememberUpdatedState(onMessage)
    val deleteLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        MultiStepLambda(1, onDeleted, onMessage)(it)
    }
    val isFavorite = currentAsset.value.id in uiState.favoriteIds

    // After a rescan (a rename, say) the shown item takes its new row.
    LaunchedEffect(uiState.assets) { uiState.assets.firstOrNull { it.id == currentAsset.value.id }?.let { currentAsset.value = it } }
    LaunchedEffect(currentAsset.value.id) { RecentVideoRecorder(viewModel, currentAsset).run() }
    LaunchedEffect(Unit) { MediaDetailAdLoader(context) }
    DisposableEffect(Unit) { WindowEffectOrToast(context, 0)(null) as DisposableEffectResult }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            with(MediaPreviewContent(isPaused, currentAsset, items, index, onSelect, onToast, videoView,
                Uri.parse(currentAsset.value.uri), panelBounds, bannerBounds)) { Content() }
        }
        val action = MediaAction(
            isFavorite = isFavorite,
            onBack = onBack,
            onFavorite = FavoriteToggleAction(viewModel, onMessage, isFavorite, currentAsset),
            onWallpaper = ApplyWallpaperFromPrefs(context, onMessage, viewModel, targetAsset),
            onDelete = DeleteMediaAction(context, deleteLauncher, onDeleted, onMessage, currentAsset),
            onMore = FlagSetterLambda(showMore, 5),
        )
        ComposableWrapper(currentAsset.value, action, Modifier.align(Alignment.TopCenter), 0)()
        AnimatedVisibility(showMore.value, enter = fadeIn(), exit = fadeOut()) {
            MediaDetailVisibilityContent(showMore, showDetails, currentAsset, showCopy, showRename)
        }
    }

    if (showCopy.value) {
        AlertDialog(
            onDismissRequest = FlagSetterLambda(showCopy, 1),
            title = { Text("添加到") },
            text = { CopyToAlbumContent(uiState, context, showCopy, targetAsset, viewModel, onMessage, albumName) },
            confirmButton = { ActionButtonContent(context, onMessage, albumName, showCopy, currentAsset, viewModel, 0)() },
            dismissButton = { DismissButtonContent(showCopy, 1)() },
        )
    }
    if (showRename.value) {
        AlertDialog(
            onDismissRequest = FlagSetterLambda(showRename, 1),
            title = { Text("重命名") },
            text = { MediaDetailTextField(newName) },
            confirmButton = { ActionButtonContent(context, onMessage, newName, showRename, currentAsset, viewModel, 1)() },
            dismissButton = { DismissButtonContent(showRename, 1)() },
        )
    }
    if (showDetails.value) {
        DetailDialogs.AssetDetailDialog(
            currentAsset.value, uiState, viewModel, FlagSetterLambda(showDetails, 1),
            VideoStateAction(4, showDetails as MutableState<Any?>, showRename as MutableState<Any?>), onMessage,
        )
    }
}
