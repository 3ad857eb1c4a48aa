/*
 * Click handler for a media entity. If selected is false, it starts selection with a set of only
 * this entity, discarding the given selection; otherwise it edits that selection.
 */
package app.screens

import com.zalsara.tv.hub.app.data.MediaAssetEntity

class SelectionToggleAction(
    private val onSelectedChange: (Boolean) -> Unit,
    private val onSelectionChange: (Set<MediaAssetEntity>) -> Unit,
    private val entity: MediaAssetEntity,
    private val selection: Set<MediaAssetEntity>,
    private val selected: Boolean,
    private val multi: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!selected) {
            onSelectedChange(true)
            onSelectionChange(setOf(entity))
        } else {
            // With multi true the entity is removed, so {a, b} becomes {a}; with multi false it is
            // added.
            onSelectionChange(
                if (multi) {
                    selection - entity
                } else {
                    selection + entity
                }
            )
        }
    }

}
