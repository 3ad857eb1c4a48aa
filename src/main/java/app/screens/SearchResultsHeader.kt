/*
 * Shows a bold title with the number of assets in the state's search results; for example, three
 * results read as 搜索结果 (3).
 */
package app.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.ui.MainUiState

/** 搜索结果头部 */
@Composable
internal fun SearchResultsHeader(state: MainUiState) {
    // The count comes only from searchResults.assets, and an empty list still shows the header
    // with (0).
    Text(
        "搜索结果 (${state.searchResults.assets.size})",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = Color(0xFF1E293B),
        modifier = Modifier.padding(vertical = 4.dp)
    )
}
