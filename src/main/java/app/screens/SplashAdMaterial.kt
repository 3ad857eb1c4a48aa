/*
 * Holds a splash ad's texts, brand initial and three colors.
 */
package app.screens

import androidx.compose.ui.graphics.Color

data class SplashAdMaterial(val headline: String, val tagline: String, val brandInitial: String, val accentColor: Color, val gradientTop: Color, val gradientBottom: Color,)
