package app.screens

import androidx.compose.runtime.Composable

/**
 * Passes every argument unchanged, in the same order, to selectModeHeader.
 */
@Composable
fun MediaDetailContentWrapper(mode: Int, enabled: Boolean, onPrimaryAction: () -> Unit, uiState: CameraUiState, onSecondaryAction: PageTransition, onTertiaryAction: ActionHandler) = selectModeHeader(mode, enabled, onPrimaryAction, uiState, onSecondaryAction, onTertiaryAction)
