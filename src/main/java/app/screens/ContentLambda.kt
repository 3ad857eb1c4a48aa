/*
 * Composes one of two views chosen by kind: 0 calls assetSection with a MainUiState and a
 * callback, and any other kind calls thumbnail with an asset and a Modifier.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

class ContentLambda(
    val flags: Int,
    val argument: Any,
    val kind: Int,
    val modifier: Any,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Both casts throw if the stored values don't match the kind.
        if (kind == 0) assetSection(argument as MainUiState, modifier as (Any) -> Unit)
        else thumbnail(argument as MediaAssetEntity, modifier as Modifier)
    }
}
