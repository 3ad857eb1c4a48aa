/*
 * Composable card body listing three actions: add-to and details rows, a light grey divider, then
 * a rename row. Each row is drawn by moreCardItem with an outlined icon, a label and one of the
 * three click callbacks passed at construction. The order of the constructor parameters therefore
 * decides which callback each row fires.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.DriveFileRenameOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class MediaMoreCard(
    private val onAddClick: () -> Unit,
    private val onDetailClick: () -> Unit,
    private val onRenameClick: () -> Unit
) {
    // Content of the card, drawn inside its ColumnScope
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Full width with 8 dp vertical padding and no horizontal padding, with rows stacked from
        // the top.
        Column(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp), Arrangement.Top) {
            moreCardItem(Icons.Outlined.AddCircleOutline, "添加到", onAddClick, false, false)
            moreCardItem(Icons.Outlined.Info, "详情", onDetailClick, false, false)
            // The divider gets 4 dp of vertical space and sets the rename action apart from the
            // first two.
            HorizontalDivider(Modifier.padding(horizontal = 0.dp, vertical = 4.dp), color = Color(0xFFEEEEEE))
            moreCardItem(Icons.Outlined.DriveFileRenameOutline, "重命名", onRenameClick, false, false)
        }
    }
}
