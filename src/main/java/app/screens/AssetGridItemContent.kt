/*
 * Renders one cell of a lazy grid. An instance is itself a composable function of the grid item
 * scope and an index. It looks up the asset at that index, shows it in a white rounded card and
 * reports the asset back through onAssetClick when the card is tapped.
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

class AssetGridItemContent(
    private val assets: List<MediaAssetEntity>,
    private val onAssetClick: (MediaAssetEntity) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within assets; an out-of-range index throws, so the grid's item count
        // has to match this list's size.
        val asset = assets[index]
        // Shadow comes before clip in the modifier chain, so the shadow is drawn around the 12.dp
        // rounded shape instead of being cut off by the clip.
        Card(
            onClick = { onAssetClick(asset) },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .shadow(2.dp, RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp)),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) { AlbumAssetCardContent(entity = asset).invoke(this) }
    }
}
