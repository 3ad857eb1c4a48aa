/*
 * Holds the arguments for VerticalFeedAdCard and emits that card when invoked, so the ad card can
 * be passed around as a composable object.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.VerticalFeedAdCard

/**
 * Every field is fixed at construction, so a changed argument needs a new instance.
 */
class AdCardContent(
    private val modifier: Modifier,
    private val isFullWidth: Boolean,
 private   val gridIndex: Int,
  private  val onSuccess: () -> Unit,
 private    val onFailure: (String) -> Unit,
  private  val changed: Int,

) {

    @Composable
    operator fun invoke() {
        // changed is not forwarded.
        VerticalFeedAdCard(
            modifier = modifier,
            isFullWidth = isFullWidth,
            gridIndex = gridIndex,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

}
