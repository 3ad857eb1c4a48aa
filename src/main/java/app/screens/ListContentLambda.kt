package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restart lambda; kind 0 re-runs the action bar, kind 1 the timeline grid.
class ListContentLambda : (Composer, Int) -> Unit {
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
    override fun invoke(composer: Composer, value: Int) {
        // Forces recomposition using the flags captured at creation.
        val changed = updateChangedFlags(flags or 1)
        // The casts must match the constructor that set kind, or a ClassCastException is thrown.
        if (kind == 0) actionBar(enabled, argument as () -> Unit, callback as () -> Unit, selection as () -> Unit, onItemClick as () -> Unit, onItemLongClick as Modifier, composer, changed)
        else originalTimelineGrid(argument as ArrayList<Any>, callback as (Any) -> Unit, enabled, selection as Set<Any>, onItemClick as (Any) -> Unit, onItemLongClick as (Any) -> Unit, composer, changed)
    }
}
