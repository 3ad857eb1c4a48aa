/*
 * Shows one media asset full screen: an image is fitted to the screen by its aspect ratio, and a
 * video plays in an embedded VideoView that shrinks to a small corner window while paused. The
 * caller owns every piece of state and passes it in as State and MutableState holders. The pause
 * flag, the current asset and the live VideoView are read and written here, and the gesture scope
 * and ad views receive the same holders. Layers stack inside the caller's box in this order: the
 * media, a full-screen gesture catcher, and, for a paused video only, an ad banner under the
 * window and a pause panel near the bottom. The banner and panel write their on-screen rectangles
 * into bannerBounds and panelBounds, which the gesture handler also receives.
 */
package app.screens

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.videoPauseInterstitialAdView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Holds only references to state owned elsewhere. Writing isPaused, videoView or the two bounds
 * holders here changes what the caller and the gesture scope see on their next read.
 */
class MediaPreviewContent(
    private val isPaused: MutableState<Boolean>,
    private val currentAsset: MutableState<MediaAssetEntity>,
    private val assets: State<List<MediaAssetEntity>>,
    private val currentIndex: State<Int>,
    private val onAssetSelected: State<(MediaAssetEntity) -> Unit>,
    private val onToast: State<(String) -> Unit>,
    private val videoView: MutableState<VideoView?>,
    private val assetUri: Uri,
    private val panelBounds: MutableState<Rect?>,
    private val bannerBounds: MutableState<Rect?>
) {

    /**
     * Declared on BoxWithConstraintsScope so that maxWidth, maxHeight and align come from the
     * enclosing box. It must therefore be invoked inside a BoxWithConstraints, and every size
     * below is derived from that box, not from the display.
     */
    @Composable
    fun BoxWithConstraintsScope.Content() {
        val screenWidth = maxWidth
        val screenHeight = maxHeight
        // Dividing one Dp by another gives a plain Float, so this is width over height. A 360 by
        // 720 box gives 0.5.
        val containerRatio = screenWidth / screenHeight
        val asset = currentAsset.value
        // Uses the asset's own width over height only when both are positive. A zero or negative
        // dimension falls back to 0.82, so the division never sees a zero height.
        val mediaRatio = if (asset.width > 0 && asset.height > 0) {
            asset.width.toFloat() / asset.height.toFloat()
        } else {
            0.82f
        }
        // Compares against the exact string; any other type value, including an empty one, goes
        // down the image branch.
        val isVideo = asset.type == "video"

        if (isVideo) {
            // Computes the paused window's size and position. Example for a 400 by 800 box: a
            // quarter of the width is 100, raised to the 130 minimum. The height is 130 × 9 / 16 =
            // 73.125, under the 160 cap (20 percent of 800). The gap is 800 × 0.02 = 16, which is
            // inside 8 to 20, so the window top sits at 56 + top inset + 16.
            val systemBarTop = WindowInsets.safeDrawing.asPaddingValues().calculateTopPadding()
            val quarterWidth = screenWidth.value * 0.25f
            val pipWidth = Dp(quarterWidth.coerceIn(130.0f, 240.0f)).value
            val pipWidthDp = Dp(pipWidth)
            val pipHeight = Dp(Dp((pipWidth * 9.0f) / 16.0f).coerceAtMost(Dp(screenHeight.value * 0.20f)).value)
            val topMargin = Dp(56f + systemBarTop.value + Dp((screenHeight.value * 0.02f).coerceIn(8.0f, 20.0f)).value)

            // 暂停时的全屏深色背景
            if (isPaused.value) {
                // Drawn first, so it sits behind the shrunken video and hides whatever the
                // full-size video area would otherwise leave showing.
                Box(modifier = Modifier.fillMaxSize().background(Color(4279045650L)))
            }

            // 视频容器：暂停时缩为右上角的画中画小窗，并叠加恢复提示层
            Box(
                modifier = Modifier.then(
                    if (isPaused.value) {
                        // Padding comes before size, so the margins lie outside the window. Shadow
                        // comes before clip, so the shadow is drawn outside the rounded clip and
                        // is not cut off by it.
                        Modifier
                            .align(androidx.compose.ui.Alignment.TopEnd)
                            .padding(top = topMargin, end = 14.dp)
                            .size(pipWidthDp, pipHeight)
                            .shadow(elevation = 10.dp, shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp))
                            .clip(androidx.compose.foundation.shape.RoundedCornerShape(14.dp))
                    } else {
                        Modifier.fillMaxSize()
                    }
                )
            ) {
                // Keyed on the asset id, so a new asset discards the old AndroidView and runs the
                // factory again. Without the key, the same VideoView would be kept across assets.
                // The factory is given the constructor's assetUri.
                key(currentAsset.value.id) {
                    // The update lambda republishes the view on every recomposition. This is how a
                    // freshly created view reaches videoView and restarts the playback effect
                    // below, which is keyed on it.
                    AndroidView(factory = VideoViewFactory(videoView, assetUri, isPaused), modifier = Modifier.fillMaxSize(), update = { view ->
                        videoView.value = view
                    })
                }
                // The scrim, border and caption strip are added only in paused mode; in
                // full-screen play the video has no overlay.
                if (isPaused.value) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.30f)),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        // The icon scales with the window width. At the 130 minimum, 0.22 × 130 =
                        // 28.6, which is inside 20 to 40; at the 240 maximum it is 52.8, capped to
                        // 40.
                        val iconSize = (0.22f * pipWidth).coerceIn(20.0f, 40.0f)
                        Icon(
                            imageVector = Icons.Rounded.PlayArrow,
                            contentDescription = "恢复播放",
                            tint = Color.White.copy(alpha = 0.90f),
                            modifier = Modifier.size(Dp(iconSize))
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                width = 1.5.dp,
                                color = Color.White.copy(alpha = 0.70f),
                                shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp)
                            )
                    )
                    Box(
                        modifier = Modifier
                            .align(androidx.compose.ui.Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(Color.Black.copy(alpha = 0.70f))
                            .padding(vertical = 3.dp),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        Row(
                            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.PlayArrow,
                                contentDescription = null,
                                tint = Color.White,
                                modifier = Modifier.size(10.dp)
                            )
                            Spacer(modifier = Modifier.width(3.dp))
                            Text(
                                text = "点击恢复",
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }

            // 视频播放 / 暂停控制器
            androidx.compose.runtime.LaunchedEffect(
                key1 = isPaused.value,
                key2 = videoView.value
            ) {
                // Restarts whenever the pause flag or the view instance changes, so a new
                // VideoView created for a new asset is put into the current state. While the view
                // is null it does nothing, and the next non-null view triggers it again.
                val view = videoView.value
                if (view != null) {
                    // The delegate reads isPaused.value when the effect runs, not a value captured
                    // at composition.
                    val flag: Boolean by isPaused
                    if (flag) {
                        view.pause()
                    } else {
                        view.start()
                    }
                }
            }
        } else {
            // 图片始终正常渲染
            // Fill height when the container is wider than the media, otherwise fill width. A
            // 360×720 container (0.5) with a 1.5 image fills the width; a 2.0 container with the
            // 0.82 fallback fills the height.
            val matchHeight = containerRatio > mediaRatio
            // Declared without a value and assigned once on each branch, so it is always set
            // before AsyncImage reads it.
            var imageModifier: Modifier
            if (matchHeight) {
                imageModifier = Modifier.fillMaxHeight().aspectRatio(
                    ratio = mediaRatio,
                    matchHeightConstraintsFirst = false
                )
            } else {
                imageModifier = Modifier.fillMaxWidth().aspectRatio(
                    ratio = mediaRatio,
                    matchHeightConstraintsFirst = false
                )
            }
            // ContentScale.Fit keeps the whole image visible inside the box that the aspect-ratio
            // modifier produced.
            AsyncImage(
                model = asset.uri,
                contentDescription = asset.displayName,
                contentScale = ContentScale.Fit,
                modifier = imageModifier
            )
        }

        // 手势拦截层：点击切换暂停/恢复、左右滑动切换媒体
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The key is Unit, so the handler never restarts. Every state is therefore
                    // read through .value when the event fires, not captured at composition.
                    with(MediaDetailPointerScope(
                        isPaused, panelBounds, bannerBounds, currentAsset, videoView,
                        assets, currentIndex, onAssetSelected, onToast
                    )) { handle() }
                }
        )

        // 广告浮层：视频暂停时在画中画小窗下方显示广告
        if (currentAsset.value.type == "video" && isPaused.value) {
            // Repeats the corner-window geometry from the video branch so the banner can be placed
            // under it. A change to either formula must be mirrored in the other. The window's top
            // is barTop + gap and its bottom is barTop + gap + height, and adTop adds the same two
            // terms to barTop, so the banner starts exactly at the window's bottom edge.
            val systemBarTop = WindowInsets.safeDrawing.asPaddingValues().calculateTopPadding()
            val barTop = 56.dp + systemBarTop
            val pipWidthDp = Dp((screenWidth.value * 0.25f).coerceIn(130.0f, 240.0f))
            val pipBottom = (pipWidthDp * 9.0f / 16.0f).coerceAtMost(screenHeight * 0.20f) + barTop
            val adTop = Dp((screenHeight.value * 0.02f).coerceIn(8.0f, 20.0f)) + pipBottom
            // Emitted after the gesture Spacer, so the banner sits above it. Its bounds are stored
            // in root coordinates, the same space as the panel's bounds.
            Box(
                modifier = Modifier
                    .align(androidx.compose.ui.Alignment.TopCenter)
                    .padding(top = adTop)
                    .padding(horizontal = 12.dp)
                    .onGloballyPositioned { coordinates ->
                        bannerBounds.value = coordinates.boundsInRoot()
                    }
            ) {
                // The placement id is passed unchanged to the ad view.
                val sdkPosId = "YOUR_PAUSE_BANNER_POS_ID"
                videoPauseInterstitialAdView(Modifier.fillMaxWidth(), sdkPosId)
            }
        }
        // 暂停面板：广告位与恢复播放按钮
        if (currentAsset.value.type == "video" && isPaused.value) {
            // Lifts the panel 84 dp above the navigation bar inset so it stays clear of the system
            // buttons.
            val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
            val panelBottom = 84.dp + navBarBottom
            // The height cap is 40 percent of the box, kept within 160 to 300. For an 800-high
            // box, 320 becomes 300; for a 300-high box, 120 becomes 160, equal to the heightIn
            // minimum.
            val panelMaxHeight = Dp((screenHeight.value * 0.4f).coerceIn(160.0f, 300.0f))
            // The bounds callback comes last in the chain, so the reported rectangle is the
            // padded, clipped panel, measured in root coordinates.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = panelBottom)
                    .fillMaxWidth(0.92f)
                    .heightIn(min = 160.dp, max = panelMaxHeight)
                    .shadow(elevation = 12.dp, shape = androidx.compose.foundation.shape.RoundedCornerShape(18.dp))
                    .clip(androidx.compose.foundation.shape.RoundedCornerShape(18.dp))
                    .background(Color.White)
                    .border(
                        width = 0.5.dp,
                        color = Color(4292927712L),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(18.dp)
                    )
                    .padding(12.dp)
                    .onGloballyPositioned { coordinates ->
                        panelBounds.value = coordinates.boundsInRoot()
                    },
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
            ) {
                // The header row puts the label group on the left and the close button on the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    Row(
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color(4294940672L).copy(alpha = 0.12f),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 5.dp, vertical = 2.dp)
                        ) {
                            Text(
                                text = "广告",
                                color = Color(4294940672L),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "播放已暂停",
                            color = Color(4282664004L),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // Every resume control does the same two steps, clearing the flag and starting
                    // the view at once. The playback effect then runs again because isPaused
                    // changed, and calls start on the same view.
                    IconButton(
                        onClick = {
                            isPaused.value = false
                            videoView.value?.start()
                        },
                        modifier = Modifier.size(24.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Close,
                            contentDescription = null
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // weight with fill = false lets the ad slot take at most the space left inside the
                // panel's height cap, but never forces it to grow. The header and resume button
                // keep their fixed sizes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(10.dp))
                        .background(Color(4294440952L)),
                    contentAlignment = Alignment.Center
                ) {
                    // The slot gets a resume callback identical to the close button's, so actions
                    // inside the ad can end the pause too.
                    PauseAdSlot("YOUR_PAUSE_PANEL_POS_ID") {
                        isPaused.value = false
                        videoView.value?.start()
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                // This full-width 40 dp pill is the panel's main resume control and performs the
                // same steps as the close button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(20.dp))
                        .background(Color(4280974584L).copy(alpha = 0.9f))
                        .clickable {
                            isPaused.value = false
                            videoView.value?.start()
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.PlayArrow,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "恢复播放",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
