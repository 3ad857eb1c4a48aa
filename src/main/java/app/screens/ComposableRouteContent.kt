package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import a1.C_2
import a1.h_2
import com.zalsara.tv.hub.app.ui.MainViewModel

class ComposableRouteContent(
    val viewModel: MainViewModel,
    val navController: C_2,
) : (AnimatedContentScope, h_2, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: h_2,
        composer: Composer,
        intValue: Int,
    ) {
        // Builds fresh actions on every call: the first refreshes and goes home, the second closes
        // through the controller.
        MediaUtils.CaptureScreen(RefreshAndHomeLambda(viewModel, navController), LibraryCloseAction(navController), composer, 0)
    }
}
