/*
 * Whoever registers this listener owns the shaking state, and every reading at or below the
 * threshold writes false to it.
 */
package app.screens

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.runtime.MutableState
import kotlin.math.sqrt

/**
 * Shake to refresh (摇一摇): a shake stronger than 2.5 g runs onRefresh once; shaking holds true
 * until the device is calm again, so one shake refreshes only once.
 */
class AccelerometerListener(
    private val context: Context,
    private val onRefresh: () -> Unit,
    private val shaking: MutableState<Boolean>,
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Only the first three values are taken.
        val (x, y, z) = event.values
        // This is the vector length divided by standard gravity: a device at rest reads about 9.81
        // m/s², which is 1.0 g, so the 2.5 g threshold is roughly 24.5 m/s².
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (gForce > 2.5f) {
            if (!shaking.value) {
                shaking.value = true
                onRefresh()
            }
        } else {
            shaking.value = false
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
