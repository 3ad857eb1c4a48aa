/*
 * Draws the decoration around a text field: a search icon, then a weighted box holding the
 * placeholder and the field itself, then a clear button while a query exists. The caller's
 * innerTextField is placed inside that box. Whether the placeholder or the clear button shows is
 * read from state.searchQuery, not from the field.
 */
package app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsara.tv.hub.app.ui.MainUiState

internal class SearchFieldContent(
    private val state: MainUiState,
    private val onQueryChanged: (String) -> Unit,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The 8dp end padding keeps the trailing clear button off the row's edge.
        Row(
            modifier = Modifier.fillMaxSize().padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Rounded.Search,
                contentDescription = "搜索",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF64748B),
            )
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives this box all the width left after the icon, the spacer and any clear
            // button, so the field stretches and the button stays at the end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Hand-drawn placeholder
                if (state.searchQuery.isEmpty()) {
                    Text("搜文件名、时间、相册…", color = Color(0xFF64748B), fontSize = 14.sp)
                }
                // Drawn after the placeholder, so it sits on top of it in the same box, aligned to
                // the start.
                innerTextField()
            }
            // The clear button is present only while there is text, and it hands onQueryChanged to
            // MultiActionLambda2 kind 0, which sends it the empty query.
            if (state.searchQuery.isNotEmpty()) {
                IconButton(onClick = MultiActionLambda2(0, onQueryChanged, ""), modifier = Modifier.size(32.dp)) {
                    Icon(Icons.Rounded.Close, contentDescription = "清除", modifier = Modifier.size(18.dp))
                }
            }
        }
    }
}
