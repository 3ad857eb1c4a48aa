package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity

// Restart lambda; kind 1 re-runs the timeline grid, kind 0 draws nothing.
class ListContentLambda {
    /**
     * Field names follow the kind 1 layout. In kind 0, list, onAssetClick, selectedItems and
     * onSelectionChanged hold no-arg callbacks, and onSelectionSetChanged holds a Modifier.
     */
    val kind: Int
    val list: Any
    val onAssetClick: Function<*>
    val selectionMode: Boolean
    val selectedItems: Any
    val onSelectionChanged: Function<*>
    val onSelectionSetChanged: Any
    val flags: Int

    constructor(
        list: ArrayList<Any>,
        onAssetClick: (Any) -> Unit,
        selectionMode: Boolean,
        selectedItems: Set<Any>,
        onSelectionChanged: (Any) -> Unit,
        onSelectionSetChanged: (Any) -> Unit,
        flags: Int,
    ) {
        // The list and selection are kept as references, so a later change to the list is seen on
        // the next invoke.
        kind = 1
        this.list = list
        this.onAssetClick = onAssetClick
        this.selectionMode = selectionMode
        this.selectedItems = selectedItems
        this.onSelectionChanged = onSelectionChanged
        this.onSelectionSetChanged = onSelectionSetChanged
        this.flags = flags
    }

    constructor(
        enabled: Boolean,
        argument: () -> Unit,
        callback: () -> Unit,
        selection: () -> Unit,
        onItemClick: () -> Unit,
        modifier: Modifier,
        flags: Int,
    ) {
        kind = 0
        this.selectionMode = enabled
        this.list = argument
        this.onAssetClick = callback
        this.selectedItems = selection
        this.onSelectionChanged = onItemClick
        // The Modifier is stored in the onSelectionSetChanged slot; invoke draws nothing for kind 0.
        this.onSelectionSetChanged = modifier
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // The casts must match the constructor that set kind, or a ClassCastException is thrown.
        if (kind != 0) originalTimelineGrid(list as ArrayList<MediaAssetEntity>, onAssetClick as (Any) -> Unit, selectionMode, selectedItems as Set<MediaAssetEntity>, onSelectionChanged as (Any) -> Unit, onSelectionSetChanged as (Any) -> Unit)
    }
}
