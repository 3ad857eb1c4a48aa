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
        window?.let { value ->
            WindowCompat.setDecorFitsSystemWindows(value, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                value.isNavigationBarContrastEnforced = false
            }
            value.statusBarColor = Color.TRANSPARENT
            value.navigationBarColor = Color.TRANSPARENT
        }
    }
}
