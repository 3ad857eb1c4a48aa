/*
 * Disposal step of the feed ad effect. If viewState holds an ad view, it silences the view's
 * dismiss callback, drops its dislike entry and detaches it from its parent; it then always clears
 * viewState.
 */
package app.screens

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.AdManager
import com.zalsara.tv.hub.app.cameraItems

class FeedAdDisposer(private val viewState: MutableState<View?>) : DisposableEffectResult {
    override fun dispose() {
        cameraItems
        val currentView = viewState.value
        if (currentView != null) {
            // The no-op replaces any earlier dismiss callback, such as the BooleanStateAction that
            // FeedAdLoader sets for a pooled ad, so a later dismissal no longer reaches
            // dismissedState.
            AdManager.setFeedAdDismissCallback(
                currentView,
                ConstantLambdaFactory.NOOP_LAMBDA::invoke
            )
            AdManager.removeFeedAdDislike(currentView)
            (currentView.parent as? ViewGroup)?.removeView(currentView)
        }
        viewState.value = null
    }

}
