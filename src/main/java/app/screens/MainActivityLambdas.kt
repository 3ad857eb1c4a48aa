/*
 * Supplies a back-arrow icon as a no-argument composable lambda for icon slots. The lambda calls
 * BackIconLambda, which draws the rounded ArrowBack icon with a dark fixed tint and a content
 * description.
 */
package app.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object MainActivityLambdas {
    val backIconLambda: @Composable () -> Unit = @Composable { BackIconLambda() }

    object BackIconLambda {
        @Composable
        operator fun invoke() {
            Icon(
                imageVector = Icons.Rounded.ArrowBack,
                contentDescription = "返回",
                tint = Color(0xFF1E293B)
            )
        }
    }
}
