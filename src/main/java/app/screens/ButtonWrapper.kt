package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.VerticalFeedAdCard

class ButtonWrapper(
    val modifier: Modifier,
    val enabled: Boolean,
    val style: Int,
    val onClick: () -> Unit,
    val onChange: (String) -> Unit,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match VerticalFeedAdCard's
        // parameters.
        VerticalFeedAdCard(modifier, enabled, style, onClick, onChange)
    }
}
