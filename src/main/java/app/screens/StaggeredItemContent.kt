/*
 * Composes a full-width VerticalFeedAdCard with 4dp bottom padding for one staggered grid item,
 * passing the item index through.
 */
package app.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.VerticalFeedAdCard

class StaggeredItemContent(
    val index: Int,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope) {
        // The other arguments are fixed, false and two nulls, so only index differs between items.
        VerticalFeedAdCard(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            false,
            index,
            null,
            null,
        )
    }
}
