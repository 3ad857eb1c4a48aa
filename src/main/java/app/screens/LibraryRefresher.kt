package app.screens

import androidx.navigation.NavController
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Runs the silent library refresh first, then target.navigateUp().
 */
class LibraryRefresher(
    private val viewModel: MainViewModel,
    private val target: NavController,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshLibrarySilently()
        target.navigateUp()
    }
}
