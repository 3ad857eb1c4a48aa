/*
 * Renders one search-result cell of a lazy grid. The class is itself the (LazyGridItemScope, Int)
 * -> Unit item-content function. It reads the asset at the given index from the shared UI state
 * and wraps MediaAssetCard in a clickable white Card.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

class SearchResultItemContent(
    private val state: MainUiState,
    private val onItemClick: (MediaAssetEntity) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be inside the assets the grid was sized from, and state is read during
        // composition.
        val asset = state.searchResults.assets[index]

        // 提取 Card 内部内容 Lambda
        val cardContent: @Composable ColumnScope.() -> Unit = { MediaAssetCard(asset) }

        // remember keeps the click action while onItemClick and asset stay the same, and shadow
        // precedes clip so the shadow is not clipped away.
        Card(
            onClick = remember(onItemClick, asset) { EntityClickAction(onItemClick, asset, 2) },
            modifier = Modifier.fillMaxWidth().shadow(2.dp, RoundedCornerShape(12.dp)).clip(RoundedCornerShape(12.dp)),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = cardContent
        )
    }
}
