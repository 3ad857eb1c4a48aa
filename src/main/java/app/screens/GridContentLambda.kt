/*
 * Wraps two grid callbacks in one function object, chosen by kind: either filling a lazy grid with
 * asset cells, or mapping an index to a value computed from the item at that index.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.zalsara.tv.hub.app.data.MediaAssetEntity

internal class GridContentLambda private constructor(
        val kind: Int,
        private val mapper: Any?,
        private val items: List<Any?>
) : (Any?) -> Any? {
    // Maps a grid index to the item at that position.
    constructor(mapper: (Any?) -> Any?, items: List<Any?>) : this(1, mapper, items)

    // Fills a lazy grid with one cell per item.
    constructor(items: List<Any?>, clickHandler: (MediaAssetEntity) -> Unit) : this(0, clickHandler, items)

    override fun invoke(arg: Any?): Any? =
            when (kind) {
                0 -> {
                    arg as LazyGridScope
                    // Each cell gets the whole list, the click handler and its own index, and the
                    // cell content uses that index to pick its item.
                    arg.items(
                            items.size,
                            itemContent = { AssetGridItemContent(items as List<MediaAssetEntity>, mapper as (MediaAssetEntity) -> Unit)(this, it) }
                    )
                    Unit
                }
                else -> {
                    // Any kind other than 0 ends up here; an index outside the list throws
                    // IndexOutOfBoundsException.
                    val index = (arg as Number).toInt()
                    val item = items[index]
                    val block = mapper as (Any?) -> Any?
                    block(item)
                }
            }
}
