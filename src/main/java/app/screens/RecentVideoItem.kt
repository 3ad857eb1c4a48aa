/*
 * Draws one clickable grid card for the recent video at the given index. It wraps the shared media
 * card body in a white card with rounded corners and a small shadow.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * 最近视频项
 * 用于在网格中显示单个最近视频卡片
 */
@Composable
internal fun LazyGridItemScope.RecentVideoItem(
    uiState: MainUiState,
    onItemClick: (MediaAssetEntity) -> Unit,
    index: Int,
) {
    // index is read directly from uiState.recentVideos, so it must be a valid position in that
    // list; an out-of-range index throws.
    val entity = uiState.recentVideos[index]

    // The shadow is applied before the clip, so it is drawn around the rounded shape rather than
    // cut off by the clip.
    Card(
        onClick = { onItemClick(entity) },
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
    ) {
        MediaCardContent(entity)
    }
}
