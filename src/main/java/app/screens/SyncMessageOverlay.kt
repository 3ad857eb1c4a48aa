/*
 * Shows the current sync message as small centered text in a full-width, lightly padded row.
 */
package app.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an AnimatedVisibility
 * content block or another scope of that type.
 */
@Composable
fun AnimatedVisibilityScope.SyncMessageOverlay(uiState: MainUiState,) { Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 1.dp, ),
        contentAlignment = Alignment.Center,
    ) {
                // A null message shows as empty text rather than removing the row.
                Text(
                    text = uiState.syncMessage.orEmpty(),
            color = Color(
                    0x9A475569
            ),
            style = MaterialTheme.typography.labelSmall,)
    }
}
