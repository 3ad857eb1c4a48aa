package app.screens

import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.core.view.WindowCompat

class StatusBarSetupAction(
    val window: Window?,
) : () -> Unit {
    override fun invoke() {
        // A null window makes this a no-op.
        window?.let { win ->
            WindowCompat.setDecorFitsSystemWindows(win, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                win.isNavigationBarContrastEnforced = false
            }
            win.statusBarColor = Color.TRANSPARENT
            win.navigationBarColor = Color.TRANSPARENT
        }
    }
}
