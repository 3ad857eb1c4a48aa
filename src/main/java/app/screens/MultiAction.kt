/*
 * Packs several unrelated callbacks behind one () -> Any, and actionType decides how the three
 * constructor slots are cast. Branch 0 stops an active recording and then runs a follow-up, and
 * branches 1 and 2 refresh the library and report a copy result. Branch 3 leaves selection mode
 * and refreshes, and branch 4 clears the caches and updates the shown size. Any other type returns
 * a certificate list. A slot of the wrong type only fails, with ClassCastException, when invoke
 * runs.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import com.zalsara.tv.hub.app.data.AlbumSummary
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel
import androidx.camera.video.Recording
import androidx.compose.runtime.MutableState
import java.security.cert.Certificate
import java.security.cert.X509Certificate

// Several actions share this class; actionType picks the behaviour.
class MultiAction(
    private val viewModel: Any,
    private val stateValue: Any,
    private val callback: Any,
    private val actionType: Int,
) : () -> Any {
    /**
     * Callback branches return Unit; only the fallback branch returns a value the caller uses.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                val recording = callback as MutableState<Recording?>
                val isRecording = stateValue as MutableState<Boolean>
                // The recording is closed only while isRecording is true, but the follow-up
                // callback runs in both cases.
                if (isRecording.value) {
                    recording.value?.close()
                    recording.value = null
                    isRecording.value = false
                }
                (viewModel as () -> Unit).invoke()
                return Unit
            }
            1 -> {
                val vm = viewModel as MainViewModel
                vm.refreshLibrarySilently()
                val albumName = stateValue as MutableState<String>
                val onMessage = callback as (String) -> Unit
                // The name is trimmed so spaces around the typed album name don't appear in the
                // message.
                onMessage("已成功新建并复制到相册 ${albumName.value.trim()}")
                return Unit
            }
            2 -> {
                val vm = viewModel as MainViewModel
                vm.refreshLibrarySilently()
                // The slot roles are swapped compared with branch 1: here the album arrives in
                // callback and the message sink in stateValue.
                val album = callback as AlbumSummary
                val onMessage = stateValue as (String) -> Unit
                onMessage("已成功复制到相册 ${album.bucketName}")
                return Unit
            }
            3 -> {
                val setSelectionMode = stateValue as (Boolean) -> Unit
                // Selection mode is turned off before the set is emptied, and the library refresh
                // comes last.
                setSelectionMode(false)
                val setSelection = callback as (Set<MediaAssetEntity>) -> Unit
                setSelection(emptySet())
                val refreshLib = viewModel as () -> Unit
                refreshLib()
                return Unit
            }
            4 -> {
                val showDialog = stateValue as MutableState<Boolean>
                showDialog.value = false
                val ctx = viewModel as Context
                // Deletes the internal cache and, if present, the external one. The boolean result
                // of deleteRecursively is ignored, so a partial deletion still ends in the success
                // toast.
                ctx.cacheDir.deleteRecursively()
                ctx.externalCacheDir?.deleteRecursively()
                // The size is computed after deletion, so the shown text reflects whatever
                // remains.
                val newSize = ctx.getCacheSizeText()
                val sizeState = callback as MutableState<String>
                sizeState.value = newSize
                Toast.makeText(ctx, "缓存清理完毕", Toast.LENGTH_SHORT).show()
                return Unit
            }
            else -> {
                // Cleans the certificate chain for the host when a cleaner is set, then narrows to X509
                val repo = (viewModel as j4.g_2).b
                var certs = stateValue as List<Certificate>
                if (repo != null) {
                    certs = repo.g(certs, callback as String)
                }
                // Every entry is cast, so a certificate that is not X509 throws
                // ClassCastException.
                return certs.map { it as X509Certificate }
            }
        }
    }
}
