package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity

// Restart lambda; kind 1 re-runs the timeline grid, kind 0 draws nothing.
class ListContentLambda {
    /**
     * Field names follow the kind 1 layout. In kind 0, argument, callback, selection and
     * onItemClick hold no-arg callbacks, and onItemLongClick holds a Modifier.
     */
    val kind: Int
    val argument: Any
    val callback: Function<*>
    val enabled: Boolean
    val selection: Any
    val onItemClick: Function<*>
    val onItemLongClick: Any
    val flags: Int

    constructor(
        list: ArrayList<Any>,
        callback: (Any) -> Unit,
        enabled: Boolean,
        selection: Set<Any>,
        onItemClick: (Any) -> Unit,
        onItemLongClick: (Any) -> Unit,
        flags: Int,
    ) {
        // The list and selection are kept as references, so a later change to the list is seen on
        // the next invoke.
        kind = 1
        this.argument = list
        this.callback = callback
        this.enabled = enabled
        this.selection = selection
        this.onItemClick = onItemClick
        this.onItemLongClick = onItemLongClick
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
        this.enabled = enabled
        this.argument = argument
        this.callback = callback
        this.selection = selection
        this.onItemClick = onItemClick
        // The Modifier is stored in the onItemLongClick slot and cast back to a Modifier in
        // invoke.
        this.onItemLongClick = modifier
        this.flags = flags
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // The casts must match the constructor that set kind, or a ClassCastException is thrown.
        if (kind != 0) originalTimelineGrid(argument as ArrayList<MediaAssetEntity>, callback as (Any) -> Unit, enabled, selection as Set<MediaAssetEntity>, onItemClick as (Any) -> Unit, onItemLongClick as (Any) -> Unit)
    }
}
