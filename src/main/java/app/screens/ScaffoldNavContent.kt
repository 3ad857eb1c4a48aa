package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Destination content that passes the UI state, the library refresh and the navigator-backed
 * collection and settings actions to myScreen.
 */
internal class ScaffoldNavContent(
    private val state: MainUiState,
    private val model: MainViewModel,
    private val navigator: NavController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The second argument is positional, a method reference to refreshLibrary.
        myScreen(
            uiState = state,
            model::refreshLibrary,
            onOpenCollection = OpenCollectionAction(navigator),
            onOpenSettings = OpenSettingsAction(navigator),
        )
    }
}
