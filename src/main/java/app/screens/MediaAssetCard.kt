/*
 * Draws one media asset as a vertical card: a thumbnail box held to a 1.4 width-to-height ratio
 * above a padded text block. The text block stacks the display name in bold, the bucket name and
 * the formatted date taken, each kept to a single line. The card reads only the asset passed in
 * and holds no state of its own.
 */
package app.screens

import app.screens.DateFormatUtils.formatDate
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.data.MediaAssetEntity

/** 媒体资产卡片 */
@Composable
fun ColumnScope.MediaAssetCard(asset: MediaAssetEntity) {
    // Filling the parent's width lets the aspect ratio below derive the thumbnail height from it;
    // for example, a 280 dp wide card gets a 200 dp tall thumbnail.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        // 缩略图
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.4f)
        ) {
            // The thumbnail is handed a fill-max-size modifier, so it is offered the whole
            // ratio-bound box.
            thumbnail(asset, Modifier.fillMaxSize())
        }
        // 文件信息
        Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top) {
            // Long names are cut to one line with an ellipsis, so cards with short and long names
            // keep the same text height.
            Text(
                asset.displayName,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1E293B)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                "📁 ${asset.bucketName}",
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF64748B),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The date line sets one line but no overflow mode, so Compose's default clipping
            // applies instead of an ellipsis.
            Text(
                "📅 ${formatDate(asset.dateTaken)}",
                style = MaterialTheme.typography.labelSmall,
                color = Color(0xFF94A3B8),
                maxLines = 1
            )
        }
    }
}
