/*
 * Adapts the selected-media state into a setter callback; each call replaces the whole set rather
 * than merging into it.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class SelectionStateSetter(
    private val state: MutableState<Set<MediaAssetEntity>>,
) : (Set<MediaAssetEntity>) -> Unit {
    override fun invoke(selection: Set<MediaAssetEntity>) {
        state.value = selection
    }
}
