/*
 * Stores a grid tile's entity, selection flags and modifier, then draws selectableGridTile with
 * exactly those values each time it is invoked inside composition.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * Holds the card arguments so it can be drawn later without parameters.
 */
class SelectableGridTileContent(val entity: MediaAssetEntity, val selectionMode: Boolean, val selected: Boolean, val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        selectableGridTile(entity, selectionMode, selected, modifier)
    }
}
