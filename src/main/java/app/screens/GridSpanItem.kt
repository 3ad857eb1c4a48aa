/*
 * fullSpan gives any grid item a two-column span, while itemId casts the item to MediaAssetEntity
 * and returns its id, failing on any other type.
 */
package app.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import com.zalsara.tv.hub.app.data.MediaAssetEntity

private class GridSpanItem private constructor() : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = when (this) {
        fullSpan -> GridItemSpan(2)
        else -> (item as MediaAssetEntity).id
    }

    companion object {
        val fullSpan = GridSpanItem()
        val itemId = GridSpanItem()
    }
}
