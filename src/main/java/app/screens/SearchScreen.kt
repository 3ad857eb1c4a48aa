/*
 * Builds the search page: a back bar holding the query field, above a card grid whose items
 * HomeGridLambda lays out from uiState. Text flows one way. The field shows uiState.searchQuery
 * and sends every edit out through onQueryChange, so the shown text changes only after the caller
 * updates uiState. The empty-result view offers fixed keyword chips that write straight into the
 * query. HomeGridLambdas supplies the header and empty-state items for the blank-query layout.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * 搜索页：顶部搜索框，下方两列网格。空查询显示最近浏览，否则显示搜索结果。
 */
@Composable
fun searchScreen(
    uiState: MainUiState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onItemClick: (MediaAssetEntity) -> Unit,
) {
    val view = LocalView.current
    // Remembered, so the requester attached to the field below stays the same object across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // The field takes focus on entry and the keyboard is asked for once the view is laid out.
    LaunchedEffect(Unit) {
        // Focus is requested first; the posted ViewActionRunnable, built with 2 and the current
        // view, runs later on the view's message queue.
        focusRequester.requestFocus()
        view.post(ViewActionRunnable(2, view))
    }
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC)).statusBarsPadding()) {
        backBar(onBack) {
            // The field is unstyled, so its rounded white look comes from the modifier chain. clip
            // comes before background so the fill follows the corners, and padding comes after
            // both so it insets only the text.
            BasicTextField(
                value = uiState.searchQuery,
                onValueChange = onQueryChange,
                singleLine = true,
                textStyle = TextStyle(fontSize = 14.sp, color = Color(0xFF1E293B)),
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color.White)
                    .padding(start = 14.dp)
                    .focusRequester(focusRequester),
                decorationBox = { innerTextField -> SearchFieldContent(uiState, onQueryChange)(innerTextField) },
            )
        }
        // cardGrid's content receiver is handed to a HomeGridLambda built on each recomposition
        // from the current uiState and callbacks, with 0 passed through.
        cardGrid { HomeGridLambda(uiState, onItemClick, onQueryChange, 0)(this) }
    }
}

/** 无结果：提示并给出可点选的关键词，点选即设为查询。 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchEmptyContent(onSearchQueryChange: (String) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("没有找到相关内容", style = MaterialTheme.typography.titleMedium, color = Color(0xFF1E293B))
        Text(
            "试试这些关键词",
            style = MaterialTheme.typography.bodySmall,
            color = Color(0xFF64748B),
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        )
        // The keywords are the ones MediaRepository.search recognises.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
            // Each chip gets its own MultiActionLambda2 capturing its keyword, and the list and
            // lambdas are rebuilt on every recomposition.
            listOf("收藏", "视频", "截图", "大文件", "历史", "今天", "昨天", "上周", "去年").forEach { keyword ->
                SuggestionChip(onClick = MultiActionLambda2(0, onSearchQueryChange, keyword), label = { Text(keyword) })
            }
        }
    }
}

/** Grid items of the blank-query layout: the header above the recent videos and their empty state. */
object HomeGridLambdas {
    /**
     * Held as fixed values in an object, so the grid receives the same lambda instances on every
     * recomposition instead of new ones.
     */
    val homeHeader: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            "最近浏览",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF1E293B),
            modifier = Modifier.padding(vertical = 4.dp),
        )
    }

    /**
     * fillMaxWidth lets the message take the full width of its grid item.
     */
    val emptyRecentVideos: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            "暂无最近浏览的视频",
            style = MaterialTheme.typography.bodyMedium,
            color = Color(0xFF94A3B8),
            modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        )
    }
}
