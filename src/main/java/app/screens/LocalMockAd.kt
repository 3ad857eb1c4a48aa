/*
 * Holds the text and colors for rendering one local ad card.
 */
package app.screens

import androidx.compose.ui.graphics.Color

data class LocalMockAd(val title: String, val description: String, val badge: String, val accentColor: Color, val gradientStart: Color, val gradientEnd: Color)
