/*
 * Keeps the UI state and the collection callback so that a lazy list item can render assetSection
 * with them.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.ui.MainUiState

internal class MainItemContent(
    private val state: MainUiState,
    private val onOpenCollection: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() = assetSection(state, onOpenCollection)
}
