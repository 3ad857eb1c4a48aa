/*
 * Supplies fixed Compose icon, text and overlay content as singleton objects that implement
 * composable function types, so a screen can pass them straight into slot parameters instead of
 * writing inline lambdas. Since each object is a single instance, the same reference is handed
 * over on every recomposition. The objects share no state and do not depend on call order. Each
 * one simply emits its own element when it is invoked.
 */
package app.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Groups every camera-screen slot value under one name, and each nested object is the function
 * value itself.
 */
object CameraScreenSingletons {
    /**
     * 定义：Composable () -> Unit
     */
    object BackIconLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // White tint and a content description are set here, so the icon is announced by
            // accessibility services.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "返回",
                tint = Color.White
            )
        }
    }
    /**
     * 定义：Composable () -> Unit
     */
    object PhotoCameraIconLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // The Box centres the 48.dp icon inside whatever space the caller's slot provides.
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    Icons.Rounded.PhotoCamera,
                    null,
                    modifier = Modifier.size(48.dp),
                    tint = Color(0xFF38BDF8)
                )
            }
        }
    }
    /**
     * 定义：Composable (RowScope.() -> Unit)
     */
    object PermissionTextLambda : @Composable (RowScope) -> Unit {
        /**
         * Kotlin lets (RowScope) -> Unit stand where RowScope.() -> Unit is expected, so this
         * object fits row-scoped content slots.
         */
        @Composable
        override fun invoke(scope: RowScope) {
            // Padding of 16.dp horizontally and 6.dp vertically sets the text's inner spacing.
            Text(
                text = "开启相机权限",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
            )
        }
    }
    /**
     * 定义：Composable (AnimatedVisibilityScope.() -> Unit)
     */
    object CameraOverlayLambda : @Composable (AnimatedVisibilityScope) -> Unit {
        @Composable
        override fun invoke(scope: AnimatedVisibilityScope) {
            // Fills the whole animated area with white at 0.7 alpha, dimming but not hiding what
            // lies beneath.
            Box(modifier = Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.7f)))
        }
    }
    /**
     * 定义：Composable () -> Unit
     */
    object CloseIconLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Draws the same arrow, description and tint as BackIconLambda.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "返回",
                tint = Color.White
            )
        }
    }
    /**
     * 定义：Composable () -> Unit
     */
    object CameraAltIconLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            // Icons.Default resolves to the filled set imported above.
            Icon(
                imageVector = Icons.Default.CameraAlt,
                contentDescription = "调起系统相机",
                tint = Color.White
            )
        }
    }
    /**
     * 定义：Composable () -> Unit
     */
    object CameraSwitchIconLambda : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Icons.Default.Cameraswitch,
                contentDescription = "切换前后镜头",
                tint = Color.White
            )
        }
    }
}
