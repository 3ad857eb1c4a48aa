/*
 * Places the pause interstitial ad view with a default Modifier, passing the position id and close
 * callback straight through.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.videoPauseInterstitialAdView

/** The pause ad in the paused-video panel; onClose runs when the ad is dismissed. */
@Composable
fun PauseAdSlot(posId: String, onClose: () -> Unit) {
    videoPauseInterstitialAdView(Modifier, posId, onClose)
}
