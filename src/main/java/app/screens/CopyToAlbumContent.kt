/*
 * Renders the body of a copy-to-album dialog: a scrollable list of existing albums above a text
 * field for naming a new album. Tapping an album card runs the click handler that
 * MediaDeleteAction builds from the context, that album, the dialog and target-asset states, the
 * view model and the message callback. All state is hoisted: the dialog flag, target asset and new
 * album name belong to the caller, so the name typed here survives recomposition and stays
 * readable outside this composable.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

@Composable
internal fun CopyToAlbumContent(
    uiState: MainUiState,
    context: Context,
    showCopyToAlbumDialog: androidx.compose.runtime.MutableState<Boolean>,
    copyTargetAsset: androidx.compose.runtime.MutableState<MediaAssetEntity?>,
    viewModel: MainViewModel,
    onMessage: (String) -> Unit,
    newAlbumName: androidx.compose.runtime.MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Text("将文件复制到目标文件夹/相册中：", style = MaterialTheme.typography.bodyMedium)
        // The fixed 160dp height keeps the album list a bounded scrolling region, so the new-album
        // field below stays in view however many albums exist.
        LazyColumn(
            modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Iterates by index over uiState.albums with no item keys, so items are identified by
            // position, and an empty list renders no cards and leaves only the new-album section.
            items(uiState.albums.size) { idx ->
                val album = uiState.albums[idx]
                // The whole card is the click target, and each card gets its own handler bound to
                // its album.
                Card(
                    modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                onClick = MediaDeleteAction(
                                        context,
                                        album,
                                        showCopyToAlbumDialog,
                                        copyTargetAsset,
                                        viewModel,
                                        onMessage
                                    ),
                            ),
                ) {
                    // AlbumTitleContent returns a content lambda, which is invoked here with the
                    // card's ColumnScope as receiver.
                    AlbumTitleContent(album)(this)
                }
            }
        }
        HorizontalDivider(color = Color(0xFFE5E5E5))
        Text("或者新建并保存到新相册：", style = MaterialTheme.typography.bodyMedium)
        // Delegated read of the caller's state; reading it here makes this composable recompose
        // whenever the name changes.
        var albumName by newAlbumName
        // The field is controlled: it shows albumName, and each edit goes to the lambda
        // StateUpdateLambda builds for newAlbumName, so typed text appears only once that state
        // changes.
        OutlinedTextField(
                value = albumName,
                onValueChange = { StateUpdateLambda(newAlbumName as androidx.compose.runtime.MutableState<Any?>, 2)(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = DialogLabels.newAlbumPlaceholder,
                singleLine = true,
            )
    }
}
