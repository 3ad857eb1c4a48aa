/*
 * Builds a no-argument callback that clears the view model's sync message only when invoked.
 */
package app.screens

import com.zalsara.tv.hub.app.ui.MainViewModel

internal fun ClearSyncMessageAction(viewModel: MainViewModel) = {
    viewModel.clearSyncMessage()
}
