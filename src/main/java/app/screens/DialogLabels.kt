/*
 * Gives dialogs shared slot lambdas. The RowScope receiver on the two button labels matches the
 * content slot of Material3 buttons.
 */
package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the dialog buttons and the new-album field, built once. */
object DialogLabels {
    val confirmLabel: @Composable RowScope.() -> Unit = { Text("确定") }
    val cancelLabel: @Composable RowScope.() -> Unit = { Text("取消") }
    val newAlbumPlaceholder: @Composable () -> Unit = { Text("新相册名称") }
}
