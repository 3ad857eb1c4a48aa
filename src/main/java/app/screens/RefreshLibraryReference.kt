/*
 * Zero-argument callback that asks the view model to refresh the library.
 */
package app.screens

import com.zalsara.tv.hub.app.ui.MainViewModel

class RefreshLibraryReference(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshLibrary()
    }
}
