/*
 * Runs one of several small UI actions picked by actionId, with target and payload cast to
 * whatever that branch expects. The branches forward a string, launch a camera capture, toggle a
 * mode, clear a selection, share videos, or start an update check in a coroutine.
 */
package app.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiActionLambda2(
    private val actionId: Int,
    private val target: Any?,
    private val payload: Any?,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> (target as (String) -> Unit)(payload as String)
            1 -> {
                // Any MediaType other than PHOTO falls back to video capture.
                val action = if ((payload as MutableState<MediaType>).value == MediaType.PHOTO)
                    MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE
                val intent = Intent(action)
                (target as ManagedActivityResultLauncher<Intent, *>).launch(intent)
            }
            2 -> {
                // The toggle is skipped while recording; otherwise 1 becomes 0 and any other value
                // becomes 1, so 2 also becomes 1.
                if (!MediaUtils.isRecording(target as MutableState<*>)) {
                    val mode = payload as MutableIntState
                    mode.intValue = if (mode.intValue == 1) 0 else 1
                }
            }
            3 -> {
                // resets the flag and clears the selected items
                (target as (Boolean) -> Unit)(false)
                (payload as (Set<MediaAssetEntity>) -> Unit)(emptySet())
            }
            4 -> {
                val usable = (payload as Set<MediaAssetEntity>).toList()
                // Sharing an empty set starts nothing.
                if (usable.isNotEmpty()) {
                    val uriList = ArrayList(usable.map { Uri.parse(it.uri) })
                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        type = "video/*"
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val chooser = Intent.createChooser(shareIntent, "发送 ${usable.size} 项视频")
                    (target as Context).startActivity(chooser)
                }
            }
            else -> {
                (target as CoroutineScope).launch { CheckUpdateEffect(payload as Context) }
            }
        }
    }
}
