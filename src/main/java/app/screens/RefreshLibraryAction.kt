package app.screens

import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Builds the callback only; each call starts a fresh library refresh.
 */
private fun RefreshLibraryAction(viewModel: MainViewModel) = { viewModel.refreshLibrary() }
