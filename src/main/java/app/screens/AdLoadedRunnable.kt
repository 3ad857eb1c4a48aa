/*
 * Defers one onAdLoaded call with a fixed view and coordinates, so it can be posted as a Runnable.
 */
package app.screens

import android.view.View

internal class AdLoadedRunnable(
    private val onAdLoaded: (View, Float, Float) -> Unit,
    private val view: View,
    private val x: Float,
    private val y: Float
) : Runnable {
    override fun run() = onAdLoaded(view, x, y)
}
