package app.screens

import android.os.Build
import android.view.Window
import androidx.core.view.WindowCompat

class StatusBarSetupAction(
    val window: Window?,
) : () -> Unit {
    override fun invoke() {
        // A null window makes this a no-op.
        window?.let { value ->
            WindowCompat.setDecorFitsSystemWindows(value, false)
            if (Build.VERSION.SDK_INT >= 29) {
                value.isNavigationBarContrastEnforced = false
            }
            // A color of 0 is fully transparent.
            value.statusBarColor = 0
            value.navigationBarColor = 0
        }
    }
}
