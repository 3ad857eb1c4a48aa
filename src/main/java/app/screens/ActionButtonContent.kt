/*
 * Supplies a dialog's confirm button as a composable object. It builds a RenameAction that shares
 * this object's dialog, name and asset states, and shows it as a TextButton whose label comes from
 * DetailScreenLambdas. kind picks both the RenameAction kind and the label.
 */
package app.screens

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

// kind 0：确认相册名称的按钮；其他：确认重命名的按钮
class ActionButtonContent(
    private val context: Context,
    private val onMessage: (String) -> Unit,
    private val nameState: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val assetState: MutableState<MediaAssetEntity>,
    private val viewModel: MainViewModel,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0, not just 1, takes the rename branch, and its RenameAction is
        // always built with kind 1.
        when (kind) {
            0 -> {
            // RenameAction reads nameState and assetState only when clicked, so the button acts on
            // the values current at click time, not at composition.
            val renameAction = RenameAction(
                kind = 0,
                context = context,
                nameState = nameState,
                showDialog = showDialog,
                assetState = assetState,
                viewModel = viewModel,
                onMessage = onMessage
            )
            TextButton(
                onClick = renameAction,
                content = DetailScreenLambdas.albumConfirmLabel
            )
        }
            else -> {
                val renameAction = RenameAction(
                    kind = 1,
                    context = context,
                    nameState = nameState,
                    showDialog = showDialog,
                    assetState = assetState,
                    viewModel = viewModel,
                    onMessage = onMessage
                )
                TextButton(
                    onClick = renameAction,
                    content = DetailScreenLambdas.renameConfirmLabel
                )
            }
        }

    }
}
