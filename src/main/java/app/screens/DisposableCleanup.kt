/*
 * Undoes one piece of setup when a Compose DisposableEffect leaves composition, choosing the step
 * by kind: detach a hosted view and clear its two state holders, unregister a sensor listener, or
 * remove a lifecycle observer.
 */
package app.screens

import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// kind selects what is released: 0 a hosted view, 1 a sensor listener, otherwise a lifecycle observer
class DisposableCleanup(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> {
                // Generic arguments are erased, so this cast checks only that target is a
                // MutableState.
                val viewState = target as MutableState<View?>
                val view = viewState.value
                if (view != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                // Cleared whether or not a view was attached.
                viewState.value = null
                (extra as MutableState<Any?>).value = null
            }
            1 -> (target as SensorManager).unregisterListener(extra as AccelerometerListener)
            else -> (target as LifecycleOwner).lifecycle.removeObserver(extra as LifecycleEventObserver)
        }
    }
}
