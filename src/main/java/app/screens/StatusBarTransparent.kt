/*
 * Makes the window draw edge to edge, with transparent status and navigation bars. Nothing happens
 * when window is null.
 */
package app.screens

import android.graphics.Color
import android.os.Build
import androidx.core.view.WindowCompat

@Suppress("DEPRECATION")
class StatusBarTransparent(
    private val window: android.view.Window?,
) : () -> Unit {
    override fun invoke() {
        window?.let { win ->
            WindowCompat.setDecorFitsSystemWindows(win, false)
            // The navigation bar contrast setting only exists from API 29 (Q), so older devices
            // skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                win.isNavigationBarContrastEnforced = false
            }
            win.statusBarColor = Color.TRANSPARENT
            win.navigationBarColor = Color.TRANSPARENT
        }
    }
}
