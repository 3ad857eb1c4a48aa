/*
 * Single-argument callback chosen by kind. Kind 0 ignores the argument. When the context is an
 * activity with a window, it switches the status and navigation bars to non-light appearance and
 * returns a WindowInsetsDisposableEffect that holds the previous flags. Otherwise it returns a
 * NoOpDisposable. Other kinds show the argument, cast to String, as a short toast and return Unit.
 */
package app.screens

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.core.view.WindowInsetsControllerCompat

class WindowEffectOrToast(
    private val context: Context,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val activity = context as? Activity
                val window = activity?.window
                if (window != null) {
                    // Turns the light bar appearance off; the disposer gets the previous flags
                    val decorView = window.decorView
                    val controller = WindowInsetsControllerCompat(window, decorView)
                    // Read before the writes below so WindowInsetsDisposableEffect can put the old state
                    // back.
                    val previousLightStatusBars = controller.isAppearanceLightStatusBars
                    val previousLightNavigationBars = controller.isAppearanceLightNavigationBars
                    controller.isAppearanceLightStatusBars = false
                    controller.isAppearanceLightNavigationBars = false
                    WindowInsetsDisposableEffect(controller, previousLightStatusBars, previousLightNavigationBars)
                } else {
                    // Without an activity or a window there is nothing to restore, but kind 0
                    // still returns a disposable result, one whose dispose does nothing.
                    NoOpDisposable(0)
                }
            }

            else -> {
                // An argument that is not a String throws a ClassCastException here, before any
                // toast is shown.
                val msg = arg as String
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                Unit
            }
        }
    }
}
