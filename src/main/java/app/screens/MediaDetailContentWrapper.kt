package app.screens

import androidx.compose.runtime.Composable

/**
 * Passes every argument unchanged, in the same order, to selectModeHeader.
 */
@Composable
fun MediaDetailContentWrapper(mode: Int, enabled: Boolean, onPrimaryAction: () -> Unit, uiState: () -> Unit, onSecondaryAction: () -> Unit, onTertiaryAction: () -> Unit) = selectModeHeader(mode, enabled, onPrimaryAction, uiState, onSecondaryAction, onTertiaryAction)
