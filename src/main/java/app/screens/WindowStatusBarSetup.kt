/*
 * Sets a window up for edge-to-edge drawing and makes both system bars transparent, doing nothing
 * when the window is null.
 */
package app.screens

import android.os.Build
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

private class WindowStatusBarSetup(private val window: android.view.Window?) : Function0<Unit> {
    override fun invoke() {
        window?.let { w ->
            WindowCompat.setDecorFitsSystemWindows(w, false)
            // isNavigationBarContrastEnforced exists only from API 29 (Q), so older versions skip
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                w.isNavigationBarContrastEnforced = false
            }
            w.statusBarColor = Color.Transparent.toArgb()
            w.navigationBarColor = Color.Transparent.toArgb()
        }
    }
}
