/*
 * Callback that either empties the selection or selects every listed item, chosen once at
 * construction.
 */
package app.screens

import com.zalsara.tv.hub.app.data.MediaAssetEntity

class SelectionToggle(
    private val clearSelection: Boolean,
    private val onSelectionChanged: (Set<MediaAssetEntity>) -> Unit,
    private val items: List<MediaAssetEntity>,
) : () -> Unit {
    override fun invoke() {
        if (clearSelection) onSelectionChanged(emptySet()) else onSelectionChanged(items.toSet())
    }
}
