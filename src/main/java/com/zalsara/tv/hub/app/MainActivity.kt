/*
 * Hosts the Compose UI and ties cleanup of the feed and banner ad pools to the activity lifecycle
 * and to memory pressure. The repository is built lazily from the application context and handed
 * to the view model factory. The composition provides an AndroidClipboardManager as
 * LocalClipboardManager before ThemeWrapperLambda renders the content.
 */
package com.zalsara.tv.hub.app

import android.content.ComponentCallbacks2
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import app.screens.AndroidClipboardManager
import com.zalsara.tv.hub.app.data.MediaRepository
import com.zalsara.tv.hub.app.ui.MainViewModel

class MainActivity : ComponentActivity() {
    /**
     * Created on first use by the view model factory, from the application context rather than the
     * activity.
     */
    private val repository by lazy {
        MediaRepository(applicationContext)
    }

    internal val viewModel: MainViewModel by viewModels {
        MainViewModel.Factory(repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Keep the system bars fully transparent instead of adding a contrast scrim
            window.isNavigationBarContrastEnforced = false
            window.isStatusBarContrastEnforced = false
        }
        setContent {
            // remember keeps one clipboard wrapper across recompositions instead of building a new
            // one each time.
            val clipboardManager = remember { AndroidClipboardManager(applicationContext) }
            CompositionLocalProvider(LocalClipboardManager provides clipboardManager) {
                ThemeWrapperLambda(this@MainActivity)()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.clearFeedAdPool()
        AdManager.clearBannerAdPool()
    }

    @Suppress("DEPRECATION")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Pools are cleared at TRIM_MEMORY_MODERATE or any higher level, so lighter trim levels
        // keep the preloaded ads.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            AdManager.clearFeedAdPool()
            AdManager.clearBannerAdPool()
        }
    }
}
