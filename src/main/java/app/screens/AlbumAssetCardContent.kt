/*
 * Renders the body of a card for one media asset: a thumbnail area on top, then the asset's
 * display name and its size text below it. The entity is fixed when the object is built, and each
 * call to invoke builds the same layout from it. The image comes from thumbnail and the size
 * string from formatFileSize.
 */
package app.screens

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

class AlbumAssetCardContent(private val entity: MediaAssetEntity) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Aspect ratio 1.4 sets the box height from its width. A card 140 dp wide gets a 100
            // dp tall image area, so each card's image area has the same shape whatever size the
            // image is.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.4f),
            ) {
                thumbnail(entity = entity, modifier = Modifier.fillMaxSize())
            }
            Column(
                modifier = Modifier.padding(10.dp),
            ) {
                // The name is limited to one bold line and cut off with an ellipsis, so a long
                // name cannot push the size text down or change the card's height.
                Text(
                    text = entity.displayName,
                    color = Color(0xFF1E293B),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The size line uses a lighter grey and a smaller style than the name, so it reads
                // as secondary.
                Text(
                    text = formatFileSize(entity.sizeBytes),
                    color = Color(0xFF94A3B8),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
