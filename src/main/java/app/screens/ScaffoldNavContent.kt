package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Destination content that passes the UI state and the navigator-backed swipe and back actions to
 * myScreen.
 */
private class ScaffoldNavContent(
    private val state: MainUiState,
    private val model: MainViewModel,
    private val navigator: androidx.navigation.NavController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The second argument is positional, a method reference to refreshLibrary.
        myScreen(
            state = state,
            model::refreshLibrary,
            onSwipeDirection = ScaffoldSwipeAction(navigator),
            onBack = ScaffoldBackAction(navigator),
        )
    }
}
