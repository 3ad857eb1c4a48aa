/*
 * Renders ImgHubRoot with the activity's viewModel inside a MaterialTheme whose background and
 * surface colors are overridden.
 */
package com.zalsara.tv.hub.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ThemeWrapperLambda(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        // Copying the current scheme keeps all other colors unchanged.
        MaterialTheme(colorScheme = MaterialTheme.colorScheme.copy(background = Color(0xFFF5F7FB), surface = Color(0xFFF5F7FB))) {
            Surface { ImgHubRoot(viewModel = activity.viewModel) }
        }
    }
}
