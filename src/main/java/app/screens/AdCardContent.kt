package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.VerticalFeedAdCard

class AdCardContent(
    private val modifier: Modifier,
    private val enabled: Boolean,
 private   val adSlot: Int,
  private  val onClick: () -> Unit,
 private    val onFailure: (String) -> Unit,
  private  val changed: Int,

) {

    @Composable
    operator fun invoke() {
        // onClick becomes the card's onSuccess callback. changed is not forwarded.
        VerticalFeedAdCard(
            modifier = modifier,
            isFullWidth = enabled,
            gridIndex = adSlot,
            onSuccess = onClick,
            onFailure = onFailure
        )
    }

}
