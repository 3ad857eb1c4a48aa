/*
 * Composable callback that holds one media entity and four callbacks, and passes them unchanged
 * and in order to mediaMoreCard when invoked.
 */
package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class MediaMoreCardContent(
    private val entity: MediaAssetEntity,
    private val onDismiss: () -> Unit,
    private val onAddTo: () -> Unit,
    private val onDetail: () -> Unit,
    private val onRename: () -> Unit
) {
    @Composable
    operator fun invoke() {
        mediaMoreCard(entity, onDismiss, onAddTo, onDetail, onRename)
    }
}
