/*
 * Deletes the asset currently held in assetState from the media store. The path depends on the
 * Android version, and the outcome is reported through onMessage.
 */
package app.screens

import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class DeleteMediaAction(val context: android.content.Context, val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>, val onDeleted: () -> Unit, val onMessage: (String) -> Unit, val assetState: MutableState<MediaAssetEntity>) : () -> Unit {
    override fun invoke() { val asset = assetState.value
        val launchRequest = LaunchFunctionRef(launcher)
        val uri = android.net.Uri.parse(asset.uri)
        val errorMessage = "删除失败"
        // On Android 11 and later, a system delete request is launched for the user to confirm.
        // Only a failure to build or launch it is reported here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            runCatching {
                val request = MediaStore.createDeleteRequest(context.contentResolver, listOf(uri))
                launchRequest(IntentSenderRequest.Builder(request.intentSender).build()) }.exceptionOrNull()?.let { onMessage(it.message ?: errorMessage) } } else {
            // Older versions delete directly. A thrown error counts as zero rows, so any count
            // above zero means success.
            runCatching { context.contentResolver.delete(uri, null, null) }.getOrDefault(0).let { deletedCount -> if (deletedCount > 0) { onDeleted(); onMessage("已删除") } else { onMessage("删除失败") } } } } }
