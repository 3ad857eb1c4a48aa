/*
 * A composable callable that draws ImgHubRoot with the held view model each time it is invoked.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.ui.MainViewModel

class HubContentLambda(
    val viewModel: MainViewModel,
    val changedBits: Int,
    val mode: Int,
) {
    @Composable
    operator fun invoke() {
        com.zalsara.tv.hub.app.ImgHubRoot(viewModel)
    }
}
