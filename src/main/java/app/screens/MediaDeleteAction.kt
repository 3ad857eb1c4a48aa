/*
 * Builds one callable that either saves a dialog's current media asset into a chosen album (mode
 * 0) or deletes a set of selected assets (mode 1). Two public constructors pack their arguments
 * into the same five untyped slots, and invoke casts each slot back to what its mode stored there.
 * On Android 11 and later the delete path asks the system for consent; on older releases it
 * deletes through the content resolver and reports the result by toast.
 */
package app.screens

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.AlbumSummary
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * In mode 0, callback is the message sink, source the album, pending the dialog flag,
 * selectionState the asset state and owner the view model. In mode 1, they hold the mode callback,
 * selection, launcher, selection callback and after-delete action.
 */
class MediaDeleteAction private constructor(
    private val mode: Int,
    private val context: Context,
    private val callback: Any?,
    private val source: Any?,
    private val pending: Any?,
    private val selectionState: Any?,
    private val owner: Any?,
) : () -> Unit {

    constructor(
        context: Context,
        album: AlbumSummary,
        showDialog: MutableState<Boolean>,
        targetAsset: MutableState<MediaAssetEntity?>,
        viewModel: MainViewModel,
        onMessage: (String) -> Unit,
    ) : this(0, context, onMessage, album, showDialog, targetAsset, viewModel)

    constructor(
        context: Context,
        selection: Set<MediaAssetEntity>,
        launcher: ManagedActivityResultLauncher<IntentSenderRequest, *>,
        onSelectionModeChange: (Any?) -> Unit,
        onSelectionChange: (Any?) -> Unit,
        afterDelete: AfterDeleteAction,
    ) : this(1, context, onSelectionModeChange, selection, launcher, onSelectionChange, afterDelete)

    override fun invoke() {
        when (mode) {
            0 -> {
                // closes the dialog, then hands the current asset and the chosen album on
                (pending as MutableState<Boolean>).value = false
                // The asset may be null here, and it is passed on unchecked.
                val asset = (selectionState as MutableState<MediaAssetEntity?>).value
                saveMediaToGallery(
                    context,
                    asset,
                    (source as AlbumSummary).bucketName,
                    MultiAction(owner as MainViewModel, callback as (String) -> Unit, source, 2),
                    ErrorForwarder(callback as (String) -> Unit, 1),
                )
            }
            else -> {
                // multi-item delete
                val selection = (source as Set<MediaAssetEntity>).toList()
                val launcher = pending as ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>
                val launchDeleteRequest =
                    LaunchFunctionRef(launcher)
                val onSelectionChange = selectionState as (Any?) -> Unit
                val afterDelete = owner as AfterDeleteAction
                val onSelectionModeChange = callback as (Any?) -> Unit
                val finishDelete = MultiAction(afterDelete, onSelectionModeChange, onSelectionChange, 3)
                val showToast = WindowEffectOrToast(context, 1)
                // An empty selection does nothing, not even a toast.
                if (selection.isNotEmpty()) {
                    val uriList = ArrayList(selection.map { Uri.parse(it.uri) })
                    val failureText = "删除失败"
                    // From API 30, createDeleteRequest yields a consent prompt instead of
                    // deleting, so finishDelete and the count toast are not run on this path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            val pendingIntent = MediaStore.createDeleteRequest(context.contentResolver, uriList)
                            launchDeleteRequest(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
                        } catch (t: Throwable) {
                            // A failure to build or launch the request is shown with the exception
                            // message, or with the fixed failure text when that message is null.
                            showToast(t.message ?: failureText)
                        }
                    } else {
                        var deleted = 0
                        selection.forEach { asset ->
                            val count = runCatching {
                                context.contentResolver.delete(Uri.parse(asset.uri), null, null)
                            }.getOrDefault(0)
                            if (count > 0) deleted++
                        }
                        // Any single success counts. For example, 2 of 3 removed runs finishDelete
                        // and reports 2.
                        if (deleted > 0) {
                            finishDelete()
                            showToast("已删除 $deleted 个媒体项")
                        } else {
                            showToast(failureText)
                        }
                    }
                }
            }
        }
    }
}
