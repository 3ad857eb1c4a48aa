/*
 * Builds the home tab and the personal-centre tab of a video-wallpaper gallery in Jetpack Compose.
 * homeScreen holds no selection state of its own. The caller owns selectionMode and the selected
 * set, and the header, grid and tiles report every change back through onSelectionChanged and
 * onSelectionSetChanged. Only assets whose type is "video" are shown or can be selected, and a
 * delete passes through the system MediaStore confirmation before the list is refreshed. myScreen
 * shows a header with a settings button and three count cards that open collections by index,
 * while the permission gate and the rationale dialog only draw text and call back, never asking
 * for a permission themselves.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Movie
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Wallpaper
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis

import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

import com.zalsara.tv.hub.app.CarouselBannerAd

import kotlinx.coroutines.delay

/**
 * Composes the home tab under one pull-to-refresh: a header that switches to selection tools, a
 * fading sync message, and a body. The body is the video grid, the empty state or the permission
 * gate. Selection is driven entirely by the caller: each change leaves as a callback and returns
 * through selectionMode and selectedItems.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun homeScreen(
    uiState: MainUiState,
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
    onRequestPermission: () -> Unit,
) {
    // One context serves three uses: the ad preload, the ContentResolver for the delete request,
    // and starting the share chooser.
    val context = LocalContext.current
    // The Unit key makes the preload run once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        // PreloadFeedAdsAction receives the effect's CoroutineScope, which Compose cancels when
        // this screen leaves composition.
        PreloadFeedAdsAction(context)(this)
    }
    // Receives the result of the system delete confirmation
    val deleteLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK clears the selection. If the system dialog is cancelled, the mode
                // and the set stay as they were, so the user can try again.
                onSelectionChanged(false)
                onSelectionSetChanged(emptySet())
                // The refresh runs last, so the list is reloaded after the deletion and after
                // selection has been cleared.
                onRefresh()
            }
        }
    // The key is the message, so a new message cancels the pending wait and starts a fresh 2 s
    // timer. A null or blank message never calls onClearSyncMessage.
    LaunchedEffect(uiState.syncMessage) {
        if (!uiState.syncMessage.isNullOrBlank()) {
            delay(2_000)
            onClearSyncMessage()
        }
    }
    // The same isSyncing flag drives both the pull gesture state and the indicator, so they stay
    // in step.
    val pullRefreshState = rememberPullRefreshState(uiState.isSyncing, onRefresh)
    // pullRefresh sits on the outer Box, so it picks up nested-scroll overscroll from the grid
    // inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB))
            .pullRefresh(pullRefreshState),
    ) {
        Column(Modifier.fillMaxSize()) {
            // statusBarsPadding keeps both header variants below the status bar.
            Box(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding(),
            ) {
                if (selectionMode) {
                    // This uses the same type filter as the grid, so select-all picks exactly the
                    // tiles the grid can show.
                    val videosInAlbum = uiState.assets.filter { it.type == "video" }
                    // Only the counts are compared. With 3 videos and 3 selected this is true, and
                    // an empty album never counts as all selected, so the button then offers "全选".
                    val isAllSelected = selectedItems.size == videosInAlbum.size && videosInAlbum.isNotEmpty()
                    // The exit lambda is remembered against both callbacks, so the header gets the
                    // same instance until either one changes.
                    val onExitSelection =
                        remember(onSelectionChanged, onSelectionSetChanged) {
                            {
                                // Selection mode is switched off first and the set emptied second,
                                // the same order used after a confirmed delete.
                                onSelectionChanged(false)
                                onSelectionSetChanged(emptySet())
                            }
                        }
                    // The back arrow (onExit) leaves selection mode and clears the set, while the
                    // text button (onToggleSelectAll) selects or unselects every video.
                    selectModeHeader(
                        selectedCount = selectedItems.size,
                        isAllSelected = isAllSelected,
                        onExit = onExitSelection,
                        onToggleSelectAll = {
                            onSelectionSetChanged(if (isAllSelected) emptySet() else videosInAlbum.toSet())
                        },
                        onDelete = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // MediaStore.createDeleteRequest exists only from API 30, so below
                                // that version this tap does nothing. The system shows its own
                                // confirmation, and deleteLauncher gets the outcome.
                                val uris = selectedItems.map { Uri.parse(it.uri) }
                                // All selected URIs go into one request, so the user confirms the
                                // whole batch once.
                                val request = MediaStore.createDeleteRequest(context.contentResolver, uris)
                                // StartIntentSenderForResult takes an IntentSenderRequest, so the
                                // request's IntentSender is wrapped in one before launching.
                                deleteLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
                            }
                        },
                        onShare = {
                            val uris = ArrayList(selectedItems.map { Uri.parse(it.uri) })
                            val intent =
                                Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                    type = "video/*"
                                    // EXTRA_STREAM here takes an ArrayList of Uri, which is why
                                    // the mapped list is copied into an ArrayList above.
                                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                                    // This lets the app picked in the chooser read the content
                                    // URIs it is sent.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            context.startActivity(Intent.createChooser(intent, null))
                        },
                    )
                } else {
                    // Outside selection mode, the header holds only the title and the search
                    // button.
                    CompactHomeHeader(
                        onSearch = onSearch,
                    )
                }
            }
            // The message fades in when it becomes non-blank and fades out when it is cleared.
            AnimatedVisibility(
                visible = !uiState.syncMessage.isNullOrBlank(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // orEmpty gives the Text a value while the exit fade is still playing after the
                // message has become null.
                Text(
                    text = uiState.syncMessage.orEmpty(),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp),
                    color = Color(0xFF64748B),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // weight(1f) gives this Box all the height left under the header and the sync message.
            Box(Modifier.weight(1f)) {
                // This flag picks between the video grid and the permission gate. The gate's
                // button is wired to onRequestPermission.
                if (hasPermission) {
                    // Only "video" assets reach the grid, so every selectable entity is a video.
                    // The share intent relies on this for its type.
                    val videos = uiState.assets.filterTo(ArrayList<MediaAssetEntity>()) { it.type == "video" }
                    // The empty check runs after filtering, so a library that holds only non-video
                    // assets also shows the empty state.
                    if (videos.isEmpty()) {
                        emptyState(onRefresh)
                    } else {
                        // The filtered list is built as an ArrayList because originalTimelineGrid
                        // declares its list parameter with that type.
                        originalTimelineGrid(
                            list = videos,
                            onAssetClick = onOpenMedia,
                            selectionMode = selectionMode,
                            selectedItems = selectedItems,
                            onSelectionChanged = onSelectionChanged,
                            onSelectionSetChanged = onSelectionSetChanged,
                        )
                    }
                } else {
                    // The 84 dp plus the navigation-bar inset matches the bottom space kept by the
                    // grid and by myScreen's list.
                    val navigationBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                    // The bottom padding keeps the gate's lower content above the same reserved
                    // strip that the grid leaves free.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .padding(bottom = 84.dp + navigationBottom),
                    ) {
                        // The gate's button calls onRequestPermission directly, and no rationale
                        // dialog is shown from here.
                        permissionGate(onRequestPermission)
                    }
                }
            }
        }
        // The indicator is placed after the Column so it is drawn on top of the list, centred at
        // the top.
        PullRefreshIndicator(
            refreshing = uiState.isSyncing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = Color(0xFF0084FF),
        )
    }
}

/**
 * Composes the personal-centre tab as a lazy list of two items: the header with its settings
 * button, then the three collection count cards.
 */
@Composable
internal fun myScreen(
    uiState: MainUiState,
    onRefresh: () -> Unit,
    onOpenCollection: (Int) -> Unit,
    onOpenSettings: () -> Unit,
) {
    // The list's bottom padding is 84 dp plus this inset, for example 84 + 24 = 108 dp on a device
    // with a 24 dp navigation bar.
    val navigationBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F7FB)),
        contentPadding = PaddingValues(top = 0.dp, bottom = 84.dp + navigationBottom),
    ) {
        // Each part is a single item, so the header scrolls away with the cards instead of staying
        // pinned.
        item {
            myHeader(onOpenSettings)
        }
        item {
            assetSection(uiState, onOpenCollection)
        }
    }
}

/**
 * Lays out the given videos in a two-column staggered grid. It works out each tile's key,
 * selection state and aspect ratio, and sends taps either to opening the asset or to toggling its
 * selection.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun originalTimelineGrid(
    list: ArrayList<MediaAssetEntity>,
    onAssetClick: (MediaAssetEntity) -> Unit,
    selectionMode: Boolean,
    selectedItems: Set<MediaAssetEntity>,
    onSelectionChanged: (Boolean) -> Unit,
    onSelectionSetChanged: (Set<MediaAssetEntity>) -> Unit,
) {
    // The grid state is remembered, so the scroll position survives recomposition, for example
    // when the selection set changes.
    val gridState = rememberLazyStaggeredGridState()
    val navigationBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // There are two fixed columns with 8 dp gaps and 12 dp side padding, so each column is (width
    // − 32 dp) / 2 wide, for example 164 dp on a 360 dp wide screen.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 84.dp + navigationBottom),
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys must be unique in the grid and stable across updates so that tiles keep their state
        // when the list changes. A positive id is used as it is. Otherwise the uri's hashCode,
        // widened to Long, is the key, so an entity with id 0 is keyed by uri.hashCode().
        items(
            items = list,
            key = { entity ->
                entity.id.takeIf { it > 0 }
                    ?: entity.uri
                        .hashCode()
                        .toLong()
            },
        ) { entity ->
            val isSelected = selectedItems.contains(entity)
            // The tile uses the media's own aspect ratio when both sizes are known, or 1.05 when
            // either is zero or less.
            val ratio = if (entity.width > 0 &&
                entity.height > 0
            ) {
                // Example: 1920 × 1080 gives 1.78, which the later clamp keeps, while 1080 × 1920
                // gives 0.5625, which the clamp raises to 0.6.
                entity.width.toFloat() / entity.height.toFloat()
            } else {
                1.05f
            }
            // The ratio is clamped to 0.6–1.8 so very tall or very wide videos do not make extreme
            // tiles. The clip comes before combinedClickable, so the press ripple stays inside the
            // 16 dp rounded corners.
            selectableGridTile(
                entity = entity,
                selectionMode = selectionMode,
                selected = isSelected,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratio.coerceIn(0.6f, 1.8f))
                        .clip(RoundedCornerShape(16.dp))
                        .combinedClickable(
                            onClick = {
                                if (selectionMode) {
                                    // isSelected was read when this tile was composed. The click
                                    // swaps membership in an immutable copy, and the caller keeps
                                    // the new set.
                                    onSelectionSetChanged(
                                        if (isSelected) selectedItems - entity else selectedItems + entity,
                                    )
                                } else {
                                    // Outside selection mode, a tap opens the asset through the
                                    // caller.
                                    onAssetClick(entity)
                                }
                            },
                            onLongClick = {
                                if (!selectionMode) {
                                    // A long press in normal mode enters selection mode with only
                                    // this entity selected. In selection mode, long presses do
                                    // nothing.
                                    onSelectionChanged(true)
                                    onSelectionSetChanged(setOf(entity))
                                }
                            },
                        ),
            )
        }
    }
}

/**
 * Shown when the permission is granted but no videos were found. Its button calls the same
 * onRefresh as the pull gesture.
 */
@Composable
fun emptyState(onRefresh: () -> Unit) {
    // The content is centred within the full height the parent Box gives it.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A 48 dp corner radius on a 96 dp box makes the backdrop a full circle.
        Box(
            modifier =
                Modifier
                    .size(96.dp)
                    .background(
                        Color(0xFF64748B).copy(alpha = 0.08f),
                        RoundedCornerShape(48.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Rounded.Movie,
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = Color(0xFF64748B),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "暂无本地视频",
            color = Color(0xFF1E293B),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // The hint is centred because it can wrap to several lines inside the 32 dp side-padded
        // column.
        Text(
            text = "您可以拍摄新壁纸，或将视频导入相册后，下拉刷新列表。",
            color = Color(0xFF64748B),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Spacer(modifier = Modifier.height(36.dp))
        Button(
            onClick = onRefresh,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0084FF)),
            shape = RoundedCornerShape(24.dp),
            modifier = Modifier.width(160.dp).height(44.dp),
        ) {
            Text("重新加载设备视频")
        }
    }
}

/**
 * The title takes weight(1f), so it fills the row and pushes the 40 dp search button to the end
 * edge.
 */
@Composable
fun CompactHomeHeader(
    onSearch: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp, end = 6.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "视频壁纸",
            modifier = Modifier.weight(1f),
            color = Color(0xFF1E293B),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )
        IconButton(onClick = onSearch, modifier = Modifier.size(40.dp)) {
            Icon(Icons.Rounded.Search, contentDescription = "搜索", tint = Color(0xFF1E293B))
        }
    }
}

/**
 * A stateless header for selection mode. It shows the count and the select-all label from its
 * arguments and forwards each button to its callback.
 */
@Composable
fun selectModeHeader(
    selectedCount: Int,
    isAllSelected: Boolean,
    onExit: () -> Unit,
    onToggleSelectAll: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onExit, modifier = Modifier.size(40.dp)) {
            androidx.compose.material3.Icon(
                imageVector =
                    androidx.compose.material.icons.Icons.Rounded.ArrowBack,
                contentDescription = "关闭",
                tint = Color(0xFF1E293B),
            )
        }
        // weight(1f) lets the count text take the free width between the back arrow and the action
        // buttons.
        Text(
            text = "已选择 $selectedCount 项",
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        // The label flips with isAllSelected: 取消全选 when everything is selected, 全选 otherwise.
        TextButton(onClick = onToggleSelectAll) {
            Text(if (isAllSelected) "取消全选" else "全选", color = Color(0xFF0084FF))
        }
        // Share and delete stay disabled until at least one item is selected.
        IconButton(onClick = onShare, modifier = Modifier.size(40.dp), enabled = selectedCount > 0) {
            Icon(Icons.Rounded.Share, contentDescription = "分享", tint = Color(0xFF1E293B))
        }
        IconButton(onClick = onDelete, modifier = Modifier.size(40.dp), enabled = selectedCount > 0) {
            Icon(Icons.Rounded.Delete, contentDescription = "删除", tint = Color(0xFF1E293B))
        }
    }
}

/**
 * Draws one asset's image over a fixed beige background, which shows through while the image loads
 * or if loading fails.
 */
@Composable
fun thumbnail(
    entity: MediaAssetEntity?,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.background(Color(0xFFEDE2D8)),
        contentAlignment = Alignment.Center,
    ) {
        // A null entity shows only a placeholder icon and loads nothing.
        if (entity == null) {
            Icon(
                imageVector = Icons.Rounded.Movie,
                contentDescription = null,
                tint = Color(0xFF9B806E),
            )
        } else {
            // The context is read only in the non-null branch, since only a real entity needs an
            // image request.
            val context = LocalContext.current
            // remember is keyed by id and uri, so the request is rebuilt only when the asset
            // changes, not on every recomposition of the tile.
            val frameModel =
                remember(entity.id, entity.uri) {
                    // Video uris get a request that decodes the frame at 0 ms through
                    // VideoFrameDecoder. Other types pass the uri string straight to Coil as the
                    // model.
                    if (entity.type == "video") {
                        ImageRequest
                            .Builder(context)
                            .data(entity.uri)
                            .decoderFactory(VideoFrameDecoder.Factory())
                            .videoFrameMillis(0L)
                            .build()
                    } else {
                        entity.uri
                    }
                }
            // Crop scales the image to fill the tile and cuts off the overflow, because the
            // clamped tile ratio can differ from the media's own ratio.
            AsyncImage(
                model = frameModel,
                contentDescription =
                    entity.displayName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Videos get a small play badge drawn over the top-right corner of the image.
            if (entity.type == "video") {
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.Black.copy(alpha = 0.55f))
                            .padding(4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.PlayArrow,
                        contentDescription = "播放",
                        tint = Color.White,
                        modifier = Modifier.size(14.dp),
                    )
                }
            }
        }
    }
}

/**
 * Lays out three equal-width cards. Their titles are the sizes of the favourite, wallpaper-history
 * and recent lists in the UI state.
 */
@Composable
fun assetSection(
    state: MainUiState,
    onOpenCollection: (Int) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each card passes a fixed index to onOpenCollection: 0 for favourites, 1 for wallpaper
        // history, 2 for recently viewed.
        assetCard(
            label = "喜欢",
            title = state.favoriteIds.size.toString(),
            icon = Icons.Rounded.Favorite,
            tint = Color(0xFFFF4B4B),
            modifier = Modifier.weight(1f),
            onClick = remember(onOpenCollection) { { onOpenCollection(0) } },
        )
        // Each click lambda is remembered against onOpenCollection, so every card keeps the same
        // instance until the callback changes.
        assetCard(
            label = "历史壁纸",
            title = state.wallpaperHistoryVideos.size.toString(),
            icon = Icons.Rounded.Wallpaper,
            tint = Color(0xFF0084FF),
            modifier = Modifier.weight(1f),
            onClick = remember(onOpenCollection) { { onOpenCollection(1) } },
        )
        assetCard(
            label = "最近浏览",
            title = state.recentVideos.size.toString(),
            icon = Icons.Rounded.History,
            tint = Color(0xFF10B981),
            modifier = Modifier.weight(1f),
            onClick = remember(onOpenCollection) { { onOpenCollection(2) } },
        )
    }
}

/**
 * Shows one clickable card with a small icon and label above a larger title. The caller passes a
 * weight through modifier, so the cards share the row's width.
 */
@Composable
fun assetCard(
    label: String,
    title: String,
    icon: ImageVector,
    tint: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The shadow uses the same 16 dp shape as the card, so it follows the rounded outline.
    Card(
        onClick = onClick,
        modifier =
            modifier
                .shadow(8.dp, RoundedCornerShape(16.dp), ambientColor = Color(0x0A000000), spotColor = Color(0x14000000)),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = label,
                    tint = tint,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(
                    modifier =
                        Modifier.width(
                            4.dp,
                        ),
                )
                Text(label, color = Color(0xFF64748B), style = MaterialTheme.typography.labelSmall)
            }
            // title is drawn as given, and assetSection passes a count here.
            Text(title, color = Color(0xFF1E293B), style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Stacks the selection tint and badge over the thumbnail. Size, clipping and clicks all come from
 * the caller's modifier.
 */
@Composable
fun selectableGridTile(
    entity: MediaAssetEntity,
    selectionMode: Boolean,
    selected: Boolean,
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
    ) {
        thumbnail(
            entity = entity,
            modifier = Modifier.fillMaxSize(),
        )
        // The tint and check badge appear only in selection mode. A selected tile gets a blue
        // wash, and an unselected one a faint dark one.
        if (selectionMode) {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            if (selected) {
                                Color(0xFF0084FF).copy(
                                    alpha =
                                        0.24f,
                                )
                            } else {
                                Color.Black.copy(alpha = 0.08f)
                            },
                        ),
            )
            // In selection mode this 24 dp badge sits in the same top-right corner as the
            // thumbnail's play badge. It is drawn after that badge, so it covers it.
            Box(
                modifier =
                    Modifier
                        .align(
                            Alignment.TopEnd,
                        ).padding(10.dp)
                        .size(24.dp)
                        .clip(RoundedCornerShape(50))
                        .background(if (selected) Color(0xFF0084FF) else Color.Black.copy(alpha = 0.35f)),
                contentAlignment = Alignment.Center,
            ) {
                // The badge circle always shows in selection mode, but the check mark appears only
                // on selected tiles.
                if (selected) {
                    Icon(
                        imageVector = Icons.Rounded.Check,
                        contentDescription = "已选择",
                        tint = Color.White,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
    }
}

/**
 * Draws the personal-centre header on a vertical gradient: a banner, then a row with the title and
 * subtitle on one side and a round settings button on the other.
 */
@Composable
internal fun myHeader(onSettings: () -> Unit) {
    // padding(bottom) comes before background, so the 8 dp gap under the header is left unpainted.
    // statusBarsPadding comes after it, so the gradient runs up under the status bar.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .background(Brush.verticalGradient(listOf(Color(0xFFE3EDF7), Color(0xFFF5F7FB))))
                .statusBarsPadding()
                .padding(top = 8.dp, bottom = 8.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            CarouselBannerAd(posId = "YOUR_BANNER_POS_ID_3")
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal =
                                20.dp,
                            vertical =
                                4.dp,
                        ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    Text(
                        text = "个人中心",
                        style = MaterialTheme.typography.headlineMedium,
                        color = Color(0xFF1E293B),
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(text = "视频壁纸管理", style = MaterialTheme.typography.bodyMedium, color = Color(0xFF64748B))
                }
                // The background and the border use the same CircleShape, which gives a white
                // circle with a thin grey outline behind the icon.
                IconButton(
                    onClick = onSettings,
                    modifier =
                        Modifier
                            .size(40.dp)
                            .background(Color.White, CircleShape)
                            .border(1.dp, Color(0xFFE2E8F0), CircleShape),
                ) {
                    Icon(imageVector = Icons.Rounded.Settings, contentDescription = "设置中心", tint = Color(0xFF1E293B))
                }
            }
        }
    }
}

/**
 * Explains why a permission is needed, offering two outcomes, onGrant and onDismiss. The dialog
 * never requests anything itself.
 */
@Composable
internal fun permissionRationaleDialog(
    permission: String,
    onGrant: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Any value other than "storage" gets the camera and microphone text.
    val title = if (permission == "storage") "存储与视频媒体权限申请说明" else "相机与录音权限申请说明"
    // Like the title, the text is chosen by comparing permission with "storage".
    val description =
        if (permission == "storage") {
            "为了读取您设备中的视频文件以在应用内进行展示、管理，并支持将其设置为您的桌面动态壁纸，我们需要申请“读取存储/视频媒体”权限。拒绝此权限后，您将无法选择并设置本地视频作为壁纸，但不影响您使用其他功能。"
        } else {
            "为了在您拍摄新壁纸时能够使用摄像头进行画面捕捉并录制视频的声音，我们需要申请“相机”和“录音”权限。拒绝此权限后，您将无法使用拍摄新视频/照片的功能，但不影响您使用其他功能。"
        }

    // usePlatformDefaultWidth = false lets the content span the whole window, so the scrim can
    // cover the screen. Taps outside do not dismiss, but Back still calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
            ),
    ) {
        // The dialog window's own dim is set to zero and the Box below paints a 0.5 black scrim
        // instead. The scrim is drawn before the bar paddings, so it also covers the system bars
        // while the card stays inside them.
        val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
        // SideEffect runs after every successful composition, so the dim stays at zero even if the
        // window resets it.
        SideEffect {
            dialogWindow?.setDimAmount(0f)
        }
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .statusBarsPadding()
                    .navigationBarsPadding(),
            contentAlignment = Alignment.Center,
        ) {
            // The card is 85 % of the padded width, for example about 306 dp in a 360 dp wide
            // window.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth(0.85f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    color = Color(0xFF1E293B),
                    fontWeight = FontWeight.Bold,
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color(0xFF475569),
                    lineHeight = 22.sp,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // The buttons sit at the end edge, cancel before agree, with 12 dp between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(
                        onClick = onDismiss,
                    ) {
                        Text("取消", color = Color(0xFF64748B), fontWeight = FontWeight.Medium)
                    }

                    Spacer(modifier = Modifier.width(12.dp))

                    Button(
                        onClick = onGrant,
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF0084FF),
                            ),
                        shape = RoundedCornerShape(8.dp),
                    ) {
                        Text("同意", color = Color.White, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}

/**
 * Fills the body when permission is missing. From top to bottom: a red notice strip, a banner, the
 * icon, the texts and the grant button, then a second banner, with the two banners sharing the
 * spare height.
 */
@Composable
internal fun permissionGate(onGrant: () -> Unit) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F7FB)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The notice strip spans the full width above everything else.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFFFEBEE))
                    .border(1.dp, Color(0xFFFFCDD2))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(
                text = "存储/视频权限使用说明：本应用需要申请您的视频及读写本地存储权限，以便在应用内为您展示、播放和管理手机本机的视频文件。",
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFFC62828),
                fontWeight = FontWeight.Medium,
            )
        }

        // The weights 1 and 1.5 split the leftover height 40/60 between the two banner areas
        // around the fixed content.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            CarouselBannerAd(posId = "YOUR_BANNER_POS_ID_1")
        }
        Box(
            modifier =
                Modifier
                    .size(96.dp)
                    .background(Color(0xFF0084FF).copy(alpha = 0.08f), RoundedCornerShape(48.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Rounded.Movie,
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = Color(0xFF0084FF),
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "需要访问您的视频",
            color = Color(0xFF1E293B),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 32.dp, end = 32.dp, bottom = 8.dp),
        )
        Text(
            text = "以便在应用内为您展示和管理本机的视频。",
            color = Color(0xFF64748B),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 48.dp),
        )
        Spacer(modifier = Modifier.height(36.dp))
        // This is the only control in the gate that calls onGrant.
        Button(
            onClick = onGrant,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0084FF)),
            shape = RoundedCornerShape(24.dp),
            modifier = Modifier.width(200.dp).height(48.dp),
        ) {
            Text("授权访问并进入")
        }
        // Example: with 250 dp of spare height, the upper banner area gets 100 dp and this one
        // gets 150 dp.
        Box(modifier = Modifier.weight(1.5f), contentAlignment = Alignment.Center) {
            CarouselBannerAd(posId = "YOUR_BANNER_POS_ID_2")
        }
    }
}
