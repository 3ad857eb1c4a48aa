/*
 * Renders a short message as bold 13sp dark text inside a pill-shaped badge with a soft shadow, a
 * nearly opaque light fill and a faint blue outline. Being an extension on
 * AnimatedVisibilityScope, it can only be called from AnimatedVisibility content, although its
 * body uses nothing from that scope.
 */
package app.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AnimatedVisibilityScope.StatusBadgeContent(
    msg: String,
) {
    // Modifier order matters: the shadow comes first, then the background and border share one
    // 20dp shape, and padding is last so it insets the text inside the drawn pill.
    Row(
        modifier = Modifier
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(20.dp),
                clip = false,
                ambientColor = Color(0x1F000000),
                spotColor = Color(0x28000000),
            )
            .background(
                color = Color(0xFFF5F7FB).copy(alpha = 0.95f),
                shape = RoundedCornerShape(20.dp),
            )
            .border(
                width = 1.dp,
                color = Color(0xFF0084FF).copy(alpha = 0.15f),
                shape = RoundedCornerShape(20.dp),
            )
            .padding(horizontal = 24.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = msg,
            color = Color(0xFF222222),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
