/*
 * Shows either one bucket's videos or one of three collections from MainUiState as a two-column
 * card grid, under a back bar whose title carries the item count. bucketId alone decides both the
 * list and the title. The grid contents come from GridContentLambda, which gets the list and the
 * click callback. formatFileSize turns a byte count into a short label in steps of 1024.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import java.util.Locale

/**
 * 相册详情：一个相册的视频，或“我的”页打开的收藏、历史壁纸、最近浏览集合，两列卡片。
 */
@Composable
fun albumDetailScreen(
    bucketId: String,
    uiState: MainUiState,
    onNavigateUp: () -> Unit,
    onMediaClick: (MediaAssetEntity) -> Unit,
) {
    // The special ids name the collections; any other id is a MediaStore bucket.
    val assets = when (bucketId) {
        "favorites" -> uiState.assets.filter { it.id in uiState.favoriteIds }
        "history_wallpaper" -> uiState.wallpaperHistoryVideos
        "recent" -> uiState.recentVideos
        else -> uiState.assets.filter { it.bucketId == bucketId }
    }
    // An id that is neither a collection nor a known album gets an empty title, so the header can
    // read just " (N)".
    val title = when (bucketId) {
        "favorites" -> "我的收藏"
        "history_wallpaper" -> "历史壁纸"
        "recent" -> "最近浏览"
        else -> uiState.albums.firstOrNull { it.bucketId == bucketId }?.bucketName ?: ""
    }
    // statusBarsPadding comes after background, so the light color also fills the area behind the
    // status bar.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC)).statusBarsPadding()) {
        backBar(onNavigateUp) {
            Text(
                "$title (${assets.size})",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1E293B),
            )
        }
        // The GridContentLambda instance is called with the grid's LazyGridScope as its argument.
        cardGrid { GridContentLambda(assets, onMediaClick)(this) }
    }
}

/** The row with the back button at the top of the search and album screens. */
@Composable
internal fun backBar(onBack: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回", tint = Color(0xFF1E293B))
        }
        content()
    }
}

/** The two-column card grid of the search and album screens. */
@Composable
internal fun cardGrid(content: LazyGridScope.() -> Unit) {
    // Fixed(2) keeps two columns at any width, and the 16dp content padding scrolls with the
    // items.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxSize(),
        content = content,
    )
}

/** 文件大小，如 "512 B"、"1.5 KB"、"12.3 MB"、"1.2 GB"。 */
fun formatFileSize(bytes: Long): String {
    // Thresholds step by 1024 and print one decimal: 1536 gives "1.5 KB", 1048576 gives "1.0 MB",
    // and anything under 1024, negatives included, is printed in bytes. Locale.US keeps the
    // decimal separator a dot on every device.
    val kb = 1024.0
    return when {
        bytes >= kb * kb * kb -> String.format(Locale.US, "%.1f GB", bytes / (kb * kb * kb))
        bytes >= kb * kb -> String.format(Locale.US, "%.1f MB", bytes / (kb * kb))
        bytes >= kb -> String.format(Locale.US, "%.1f KB", bytes / kb)
        else -> "$bytes B"
    }
}
