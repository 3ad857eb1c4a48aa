package app.screens

import androidx.compose.runtime.Composable

/**
 * Passes every argument unchanged, in the same order, to selectModeHeader.
 */
@Composable
fun SelectModeHeaderContent(selectedCount: Int, isAllSelected: Boolean, onExit: () -> Unit, onToggleSelectAll: () -> Unit, onDelete: () -> Unit, onShare: () -> Unit) = selectModeHeader(selectedCount, isAllSelected, onExit, onToggleSelectAll, onDelete, onShare)
