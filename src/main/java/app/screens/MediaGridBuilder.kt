/*
 * Builds a function that fills a LazyStaggeredGridScope with media tiles, walking the assets in
 * chunks of three and inserting full-width ad rows. A leading ad appears for four or more assets,
 * and another follows each full chunk once there are six or more. Selection is owned by the
 * caller: every tile reads the passed-in set and reports changes as a fresh set through
 * onSelectionChange. A long press enters selection mode. A tap then toggles the asset, and outside
 * selection mode a tap selects only that asset and calls onSingleClick.
 */
package app.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity

@OptIn(ExperimentalFoundationApi::class)
private fun MediaGridBuilder(
    assets: List<MediaAssetEntity>,
    selection: Set<MediaAssetEntity?>,
    selectionMode: Boolean,
    onSelectionModeChange: (Boolean) -> Unit,
    onSelectionChange: (Set<MediaAssetEntity?>) -> Unit,
    onSingleClick: (MediaAssetEntity?) -> Unit,
) = { grid: LazyStaggeredGridScope ->
    if (assets.size >= 4) {
        // This top ad item has no key, unlike the per-chunk ads below.
        grid.item(span = StaggeredGridItemSpan.FullLine, content = HomeScreenLambdas.adPaddedItem)
    }
    val chunkSize = 3
    assets.chunked(chunkSize).forEachIndexed { chunkIdx, chunk ->
        grid.items(
            count = chunk.size,
            key = { idx -> chunk[idx].id },
        ) { idx ->
            val asset = chunk[idx]
            // Tile keys are asset ids, which Compose requires to be unique across the whole grid.
            // Selection is tested by set membership, so it relies on the entity's equality.
            val selected = selection.contains(asset)
            // Use the media's own proportions, clamped; fall back when the size is unknown.
            val ratio = if (asset != null && asset.width > 0 && asset.height > 0) {
                (asset.width.toFloat() / asset.height).coerceIn(0.68f, 1.36f)
            } else {
                // Example: 4000x3000 gives 1.33 and stays; 1000x3000 gives 0.33, raised to 0.68; a
                // zero dimension uses this 0.82.
                0.82f
            }
            selectableGridTile(
                entity = asset,
                selectionMode = selectionMode,
                selected = selected,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
                    .combinedClickable(
                        onLongClick = {
                            val newSelection = selection.toMutableSet()
                            newSelection.add(asset)
                            onSelectionModeChange(true)
                            onSelectionChange(newSelection)
                        },
                        onClick = {
                            if (selectionMode) {
                                // The set is copied so the caller always receives a new instance
                                // rather than a mutated original.
                                val newSelection = selection.toMutableSet()
                                if (selected) newSelection.remove(asset) else newSelection.add(asset)
                                onSelectionChange(newSelection)
                            } else {
                                // Outside selection mode a tap replaces any selection with just
                                // this asset before calling onSingleClick.
                                onSelectionChange(setOf(asset))
                                onSingleClick(asset)
                            }
                        },
                    ),
            )
        }
        // After each full row, insert an ad tile once the feed is long enough.
        if (assets.size >= 6 && chunk.size == chunkSize) {
            // Example: 7 assets chunk into 3, 3 and 1, so ads follow chunks 0 and 1 as
            // timeline-feed-ad-0 and -1, and the partial last chunk gets none.
            grid.item(key = "timeline-feed-ad-$chunkIdx", span = StaggeredGridItemSpan.FullLine) { StaggeredItemContent(chunkIdx)(this) }
        }
    }
}
