/*
 * Confirm handler for the naming dialog. A blank name only shows a message and leaves the dialog
 * open. Otherwise the dialog closes and the trimmed name is used: for kind 0 as the album that
 * saveMediaToGallery saves the current asset into, for other kinds as the asset's new MediaStore
 * display name. Errors from either path reach onMessage through ErrorForwarder.
 */
package app.screens

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

class RenameAction(
    private val context: Context,
    private val onMessage: (String) -> Unit,
    private val nameState: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val assetState: MutableState<MediaAssetEntity>,
    private val viewModel: MainViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                    // isBlank also rejects whitespace-only input such as "   ", so the trimmed
                    // name passed on is never empty.
                    if (nameState.value.isBlank()) {
                        onMessage("相册名称不能为空")
                        return
                    }
                    showDialog.value = false
                    saveMediaToGallery(
                        context = context,
                        asset = assetState.value,
                        albumName = nameState.value.trim(),
                        onSuccess = MultiAction(viewModel, nameState, onMessage, 1),
                        onFailure = ErrorForwarder(
                            kind = 0,
                            onError = onMessage
                        )
                    )
                    return
                }
            else -> {
                if (nameState.value.isBlank()) {
                    onMessage("名称不能为空")
                    return
                }
                showDialog.value = false

                val asset = assetState.value
                val displayName = nameState.value.trim()
                val onRenamed = CameraFlashToggleAction(2, viewModel, onMessage)
                val errorForwarder = ErrorForwarder(
                    kind = 2,
                    onError = onMessage
                )
                val uri = Uri.parse(asset.uri)
                val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, displayName) }
                // runCatching turns any exception from update into a message, such as a
                // SecurityException when the app may not modify the item. A null exception message
                // falls back to the default text.
                runCatching {
                    val updatedRows = context.contentResolver.update(
                        uri,
                        values,
                        null,
                        null
                    )
                    // update returns the number of rows changed. A result of 0 means no row
                    // matched the URI, and it is reported as a failure rather than a success.
                    if (updatedRows > 0) {
                        onRenamed()
                    } else {
                        errorForwarder("未能更新媒体库中的名称")
                    }
                }.onFailure { error ->
                    errorForwarder(error.message ?: "重命名失败")
                }
            }
        }

    }
}
