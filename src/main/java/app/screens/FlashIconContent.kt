/*
 * Shows the flash icon that matches the stored ImageCapture flash mode.
 */
package app.screens

import androidx.camera.core.ImageCapture
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashAuto
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color

/**
 * Auto and on get their own icons, while off and any other value fall back to the off icon. Only
 * FLASH_MODE_ON is tinted yellow; every other mode is white.
 */
@Composable
fun FlashIconContent(flashState: MutableIntState) = Icon(imageVector = when (flashState.intValue) { ImageCapture.FLASH_MODE_AUTO -> Icons.Default.FlashAuto; ImageCapture.FLASH_MODE_ON -> Icons.Default.FlashOn; else -> Icons.Default.FlashOff }, contentDescription = "\u95ea\u5149\u706f", tint = if (flashState.intValue == ImageCapture.FLASH_MODE_ON) Color(0xFFFACC15) else Color.White)
