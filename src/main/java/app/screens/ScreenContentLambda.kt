package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.ui.MainUiState

class ScreenContentLambda(

    private val state: MainUiState,
    private val content: RefreshLibraryReference,
    private val onRename: OpenCollectionAction,
    private val onBack: () -> Unit,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        // changed is not passed to myScreen. Only the four values are forwarded.
        myScreen(
            state,
            content,
            onRename,
            onBack
        )

    }

}
