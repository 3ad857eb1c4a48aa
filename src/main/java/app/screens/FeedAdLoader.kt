/*
 * Body of the feed ad DisposableEffect. It loads at most one ad per isLoaded state, using a pooled
 * view when AdManager has one and otherwise refilling the pool and loading an express ad. The
 * returned FeedAdDisposer shares viewState, so disposal detaches whatever view was stored.
 */
package app.screens

import android.app.Activity
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.AdManager

class FeedAdLoader(
    private val enabled: Boolean,
    private val activity: Activity?,
    private val widthDp: Int,
    private val onLoaded: () -> Unit,
    private val isLoaded: MutableState<Boolean>,
    private val viewState: MutableState<View?>,
    private val dismissedState: MutableState<Boolean>,
    private val onFailure: (String) -> Unit
) : (DisposableEffectScope) -> FeedAdDisposer {
    override fun invoke(scope: DisposableEffectScope): FeedAdDisposer {
        // isLoaded is set before any loading and is never reset here, so a restarted effect does
        // not request a second ad, even after a failed load. When disabled or without an activity,
        // nothing runs and isLoaded stays false.
        if (enabled && !isLoaded.value && activity != null) {
            isLoaded.value = true
            val pooled = AdManager.getFeedAdFromPool(activity, widthDp)
            if (pooled != null) {
                viewState.value = pooled
                // The pooled view's dismiss callback and the express ad's onClose are both a kind
                // 0 BooleanStateAction on dismissedState. The casts to MutableState<Any?> are
                // unchecked and erased, so they do not fail at runtime.
                AdManager.setFeedAdDismissCallback(
                    view = pooled,
                    onDismiss = BooleanStateAction(
                        kind = 0,
                        state = dismissedState as MutableState<Any?>
                    )
                )
                onLoaded()
            } else {
                // Otherwise widthDp is the width for both the pool refill and this ad, whose
                // height is left to the SDK. onLoaded then runs only from the async load callback.
                AdManager.preloadFeedAds(
                    activity = activity,
                    viewWidthDp = widthDp
                )
                AdManager.loadExpressAd(
                    activity = activity,
                    slotId = "YOUR_AD_SLOT_ID",
                    expectedWidthDp = widthDp,
                    expectedHeightDp = 0,
                    onAdLoaded = MultiStepLambda(
                        kind = 0,
                        first = onLoaded,
                        second = viewState
                    )::invoke,
                    onError = LayoutHeightLambda(
                        onFailure,
                        dismissedState as MutableState<Any?>,
                        0
                    )::invoke,
                    onClose = BooleanStateAction(
                        kind = 0,
                        state = dismissedState as MutableState<Any?>
                    )
                )
            }
        }
        // A disposer is returned on every path; when no view was stored, its dispose only resets
        // viewState to null.
        return FeedAdDisposer(viewState = viewState)
    }
}
