package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Wallpaper
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * What the detail top bar does; isFavorite picks the filled heart.
 */
class MediaAction(
    val isFavorite: Boolean,
    val onBack: () -> Unit,
    val onFavorite: () -> Unit,
    val onWallpaper: () -> Unit,
    val onDelete: () -> Unit,
    val onMore: () -> Unit,
)

// 详情页顶栏：返回、标题、收藏、设为壁纸（仅视频）、删除、更多
@Composable
fun mediaTopBar(entity: MediaAssetEntity, action: MediaAction, modifier: Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent)))
            .statusBarsPadding()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = action.onBack) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
        Text(
            text = entity.displayName,
            color = Color.White,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = action.onFavorite) {
            Icon(
                imageVector = if (action.isFavorite) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                contentDescription = if (action.isFavorite) "取消收藏" else "收藏",
                tint = if (action.isFavorite) Color(0xFFFF4D6D) else Color.White
            )
        }
        // Only a video can become the live wallpaper.
        if (entity.type == "video") {
            IconButton(onClick = action.onWallpaper) {
                Icon(Icons.Rounded.Wallpaper, contentDescription = "设为壁纸", tint = Color.White)
            }
        }
        IconButton(onClick = action.onDelete) {
            Icon(Icons.Rounded.Delete, contentDescription = "删除", tint = Color.White)
        }
        IconButton(onClick = action.onMore) {
            Icon(Icons.Rounded.MoreVert, contentDescription = "更多", tint = Color.White)
        }
    }
}

/**
 * The more popup under the top bar; a tap outside the card dismisses it.
 */
@Composable
fun mediaMoreCard(entity: MediaAssetEntity, onDismiss: () -> Unit, onAddTo: () -> Unit, onDetail: () -> Unit, onRename: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)).clickable(onClick = onDismiss)) {
        Card(
            modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(top = 56.dp, end = 12.dp).width(200.dp),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Text(
                text = entity.displayName,
                color = Color(0xFF94A3B8),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp)
            )
            MediaMoreCard(onAddTo, onDetail, onRename)(this)
        }
    }
}

// 更多菜单中的一行；isDestructive 用红色，showChevron 在末尾显示箭头
@Composable
fun moreCardItem(icon: ImageVector, label: String, onClick: () -> Unit, isDestructive: Boolean, showChevron: Boolean) {
    val tint = if (isDestructive) Color(0xFFE53935) else Color(0xFF1E293B)
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(label, color = tint, fontSize = 14.sp, modifier = Modifier.weight(1f))
        if (showChevron) Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, tint = Color(0xFF94A3B8))
    }
}

object DetailScreenLambdas {
    val albumConfirmLabel: @Composable RowScope.() -> Unit = { Text("确定") }
    val renameConfirmLabel: @Composable RowScope.() -> Unit = { Text("确定") }
}
