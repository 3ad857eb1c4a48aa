/*
 * Carries a route, a navigation callback and a modifier, so the home suspended nav bar can be
 * drawn later as a no-argument composable that forwards these values.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SuspendedNavBarContent(
    val route: String,
    val onNavigate: (String) -> Unit,
    val modifier: Modifier,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // onNavigate must be a NavigateToRouteLambda, or this cast throws ClassCastException.
        HomeSuspendedNavBar(route, onNavigate as NavigateToRouteLambda, modifier)
    }

}
