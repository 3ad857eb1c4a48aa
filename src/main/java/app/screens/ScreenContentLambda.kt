/*
 * Composable holder that draws myScreen with the stored state and callbacks; changed is stored but
 * not passed on.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.ui.MainUiState

class ScreenContentLambda(

    private val uiState: MainUiState,
    private val onRefresh: RefreshLibraryReference,
    private val onOpenCollection: OpenCollectionAction,
    private val onOpenSettings: () -> Unit,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        myScreen(
            uiState,
            onRefresh,
            onOpenCollection,
            onOpenSettings
        )

    }

}
