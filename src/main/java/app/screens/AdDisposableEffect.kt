/*
 * Supplies the body of a Compose DisposableEffect in one of two modes, fixed by which constructor
 * built it. In mode 0 it shows a pause ad. It uses an ad from AdManager.takePauseAd if one is
 * returned, or else requests a 300x250 express ad, and disposal clears adViewState. In mode 1 it
 * registers an activity result launcher under adId and stores it on the holder's a field, and
 * disposal unregisters that launcher. Both modes hand their cleanup to EffectDisposer.
 */
package app.screens

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.CallbackAdapter
import com.zalsara.tv.hub.app.AdManager

/**
 * The fields are untyped because each mode stores different objects in them. The casts in invoke
 * are only valid when kind matches the constructor that set these fields.
 */
class AdDisposableEffect private constructor(
    private val kind: Int,
    private val adId: String,
    private val activity: Any?,
    private val callback: Any?,
    private val state: Any?,
    private val state1: State<*>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    constructor(
        activity: Activity?,
        adId: String,
        callback: () -> Unit,
        adViewState: MutableState<View?>,
        failedState: MutableState<Boolean>,
    ) : this(
        kind = 0,
        adId = adId,
        activity = activity,
        callback = callback,
        state = adViewState,
        state1 = failedState,
    )

    constructor(
        holder: d.a_2,
        registrar: ActivityResultRegistry,
        adId: String,
        contract: ActivityResultContract<*, *>,
        state: State<*>,
    ) : this(
        kind = 1,
        adId = adId,
        activity = holder,
        callback = registrar,
        state = contract,
        state1 = state,
    )

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (kind) {
            0 -> {
                val adViewState = state as MutableState<View?>
                (activity as Activity?)?.let { activity ->
                    val ad = AdManager.takePauseAd(activity)
                    if (ad != null) {
                        // The caller's callback is wrapped, so it runs when this ad is dismissed.
                        AdManager.setPauseAdDismissCallback(ad, ActionWrapper2(kind = 0, action = (callback as () -> Unit)))
                        // Publishing the ad view through adViewState is what lets the surrounding
                        // composable display it.
                        adViewState.value = ad
                    } else {
                        // With no ready ad, a new one is requested. A load goes to
                        // LayoutHeightLambda with both states, an error goes to a StateSetter over
                        // failedState, and a close runs the caller's callback directly.
                        AdManager.loadExpressAd(
                            activity = activity,
                            slotId = adId,
                            expectedWidthDp = 300,
                            expectedHeightDp = 250,
                            onAdLoaded = LayoutHeightLambda(state1 as MutableState<Any?>, adViewState)::invoke,
                            onError = StateSetter(state = state1 as MutableState<Any?>, kind = 2),
                            onClose = callback as () -> Unit,
                        )
                    }
                }
                // Disposal sets adViewState back to null, including when activity was null and
                // nothing was requested.
                return EffectDisposer(value = adViewState, kind = 0)
            }
            else -> {
                // Activity results are routed through a CallbackAdapter built on state1.
                val callback = CallbackAdapter(state1, 14)
                val launcher = (this.callback as ActivityResultRegistry).register(
                    adId,
                    state as ActivityResultContract<Any?, Any?>,
                    callback::onChanged,
                )
                (activity as d.a_2).a = launcher
                // The kind 2 disposer unregisters the launcher stored here. It raises an error if
                // the holder's a field is still null.
                return EffectDisposer(value = activity, kind = 2)
            }
        }
    }
}
