/*
 * Renders the body of one media card: a thumbnail on top, then the asset's display name, bucket
 * name and formatted capture date in a padded column. It is a ColumnScope extension, so it is
 * called from inside a column-like container such as a Card's content. It handles no clicks
 * itself, so interaction belongs to the caller.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * 媒体卡片内容
 * 用于显示媒体文件缩略图、名称、文件夹路径和拍摄时间
 */
@Composable
fun ColumnScope.MediaCardContent(asset: MediaAssetEntity) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // 媒体预览图区域
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.4f)
        ) {
            // The surrounding box's 1.4 aspect ratio sets the preview height from the card width.
            // For example, a card 280 dp wide gets a thumbnail 200 dp tall. fillMaxSize makes the
            // thumbnail fill that whole area.
            thumbnail(
                entity = asset,
                modifier = Modifier.fillMaxSize()
            )
        }

        // 媒体信息区域
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // 媒体名称
            Text(
                text = asset.displayName,
                color = Color(0xFF1E293B),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
            )

            // The name, folder and date lines each use maxLines = 1, so every card keeps the same
            // text height however long the values are. The name and folder end with an ellipsis
            // when too long, while the date has no overflow setting and is clipped.
            Spacer(Modifier.height(4.dp))

            // 文件夹路径
            Text(
                text = "📁 ${asset.bucketName}",
                color = Color(0xFF64748B),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = androidx.compose.material3.MaterialTheme.typography.bodySmall
            )

            // The date line gets its text from DateFormatUtils.formatDate applied to dateTaken, so
            // that function decides how the date looks.
            Spacer(Modifier.height(2.dp))

            // 拍摄时间
            Text(
                text = "📅 ${DateFormatUtils.formatDate(asset.dateTaken)}",
                color = Color(0xFF94A3B8),
                maxLines = 1,
                style = androidx.compose.material3.MaterialTheme.typography.labelSmall
            )
        }
    }
}
