package app.screens

import androidx.compose.runtime.Composable

/**
 * Passes every argument unchanged, in the same order, to selectModeHeader.
 */
@Composable
fun SelectModeHeaderContent(selectedCount: Int, isAllSelected: Boolean, onToggleSelectAll: () -> Unit, onExit: () -> Unit, onDelete: () -> Unit, onShare: () -> Unit) = selectModeHeader(selectedCount, isAllSelected, onToggleSelectAll, onExit, onDelete, onShare)
