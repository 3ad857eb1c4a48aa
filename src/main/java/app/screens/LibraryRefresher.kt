package app.screens

import a1.C_2
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Runs the silent library refresh first, then target.j().
 */
class LibraryRefresher(
    private val viewModel: MainViewModel,
    private val target: C_2,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshLibrarySilently()
        target.j()
    }
}
