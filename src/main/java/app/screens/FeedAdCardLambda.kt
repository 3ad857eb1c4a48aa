/*
 * Wraps a VerticalFeedAdCard call in a composable object. The object stores its arguments when it
 * is built and passes them on unchanged each time it is invoked.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.VerticalFeedAdCard

class FeedAdCardLambda(
    val modifier: Modifier,
    val isFullWidth: Boolean,
    val gridIndex: Int,
    val onSuccess: () -> Unit,
    val onFailure: (String) -> Unit,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match VerticalFeedAdCard's
        // parameters.
        VerticalFeedAdCard(modifier, isFullWidth, gridIndex, onSuccess, onFailure)
    }
}
