/*
 * Makes the window draw edge to edge behind transparent status and navigation bars, and does
 * nothing when window is null.
 */
package com.zalsara.tv.hub.app

import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.core.view.WindowCompat

internal class StatusBarConfigurator(private val window: Window?) : () -> Unit {
    override fun invoke() {
        window?.let { w ->
            WindowCompat.setDecorFitsSystemWindows(w, false)
            // That property exists only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) w.isNavigationBarContrastEnforced = false
            w.statusBarColor = Color.TRANSPARENT
            w.navigationBarColor = Color.TRANSPARENT
        }
    }
}
