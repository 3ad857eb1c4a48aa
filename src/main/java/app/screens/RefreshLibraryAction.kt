/*
 * Builds a callback that asks the view model to refresh the library when invoked.
 */
package app.screens

import com.zalsara.tv.hub.app.ui.MainViewModel

internal fun RefreshLibraryAction(viewModel: MainViewModel) = { viewModel.refreshLibrary() }
