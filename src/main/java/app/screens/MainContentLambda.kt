/*
 * One lambda class serves two roles, chosen by its constructor: filling the home LazyColumn with
 * its items, or registering an accelerometer listener inside a DisposableEffect. invoke switches
 * on kind and casts scope and extra to the types that role needs. It returns Unit for the list,
 * and for the sensor it returns a DisposableCleanup holding the sensor manager and listener.
 */
package app.screens

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.ui.MainUiState

// kind 0：主页列表的内容；kind 1：注册加速度传感器的 DisposableEffect
class MainContentLambda : (Any?) -> Any {
    /**
     * Set only by the constructors: 0 by the one taking an OpenCollectionAction, 1 by the Context
     * one.
     */
    private var kind: Int
    /**
     * lateinit and set only by the kind 0 constructor; kind 1 never reads it, and reading it there
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var state: MainUiState
    /**
     * Holds onOpenSettings for kind 0 and onRefresh for kind 1.
     */
    private lateinit var callback: () -> Unit
    /**
     * Holds an OpenCollectionAction for kind 0 and a MutableState<Boolean> for kind 1. The casts in
     * invoke depend on this pairing.
     */
    private lateinit var extra: Any

    constructor(
        onOpenSettings: () -> Unit,
        state: MainUiState,
        onOpenCollection: OpenCollectionAction
    ) {
        this.kind = 0
        this.callback = onOpenSettings
        this.state = state
        this.extra = onOpenCollection
    }

    /**
     * For kind 0, scope must be a LazyListScope or the cast throws ClassCastException; kind 1
     * ignores scope.
     */
    override operator fun invoke(scope: Any?): Any {
        when (kind) {
            0 -> {
                val lazyListScope = scope as LazyListScope
                // Items are added in a fixed order: the header with the settings callback, then
                // the main content driven by state, then the ad item.
                lazyListScope.item {
                    with(MyScreenItemContent(
                        onSettings = callback
                    )) { invoke() }
                }

                val openCollection = extra as OpenCollectionAction
                lazyListScope.item {
                    with(MainItemContent(
                        state = state,
                        onOpenCollection = openCollection
                    )) { invoke() }
                }
                lazyListScope.item(content = HomeScreenLambdas.adItem)
                return Unit
            }

            else -> {
                // Only the kind 1 constructor sets context, so this branch alone reads it.
                val context = (this.context as Context)
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // getDefaultSensor returns null when the device has no accelerometer. The listener
                // is still created and handed to the cleanup, but nothing is registered.
                val sensor =
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                val listener = AccelerometerListener(
                    context,
                    callback,
                    extra as MutableState<Boolean>
                )
                if (sensor != null) {
                    sensorManager.registerListener(
                        listener,
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                }
                return DisposableCleanup(
                    kind = 1,
                    target = sensorManager,
                    extra = listener
                )
            }
        }
    }

    private lateinit var context: Any

    constructor(
        context: Context,
        onRefresh: () -> Unit,
        shaking: MutableState<Boolean>
    ) {
        this.kind = 1
        this.context = context
        this.callback = onRefresh
        this.extra = shaking
    }


}
