/*
 * Toggles one media entity. In multi-select mode it adds the entity when selected is true, removes
 * it otherwise, and reports the new set; in single mode it reports just the entity.
 */
package app.screens

import com.zalsara.tv.hub.app.data.MediaAssetEntity

class SelectionToggleAction2(
    val onSelectionChanged: (Set<MediaAssetEntity>) -> Unit,
    val onSingleSelected: (MediaAssetEntity) -> Unit,
    val entity: MediaAssetEntity,
    val selection: Set<MediaAssetEntity>,
    val multiSelect: Boolean,
    val selected: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (multiSelect) {
            val newSelection = if (selected) selection + entity else selection - entity
            onSelectionChanged(newSelection)
        } else {
            onSingleSelected(entity)
        }
    }
}
