/*
 * Draws a full-screen dimmed overlay with a centered card showing a title, a scrollable message
 * and a dismiss button, all read from the two MutableState holders passed in. Tapping the backdrop
 * or the button invokes a remembered VideoStateAction built from those same two states, with code
 * 5 or 6 respectively. When the content sits inside a dialog window, StatusBarTransparent is
 * applied to that window after every composition.
 */
package app.screens

import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Needed for the casts from MutableState<String?> to MutableState<Any?> below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsDialogContent(
    title: MutableState<String?>,
    message: MutableState<String?>,
) {
    // The parent view is a DialogWindowProvider only when this is composed inside a Compose
    // dialog; otherwise the safe cast yields null and the window step is skipped.
    val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
    // SideEffect runs after each successful composition, so the window setting is applied again on
    // every recomposition.
    SideEffect {
        dialogWindowProvider?.window?.let { StatusBarTransparent(it)() }
    }

    // remember has no keys, so both actions keep the title and message objects from the first
    // composition; passing different state objects later does not reach them.
    val closeOnBackdrop = remember { VideoStateAction(5, title as MutableState<Any?>, message as MutableState<Any?>) }
    val closeOnButton = remember { VideoStateAction(6, title as MutableState<Any?>, message as MutableState<Any?>) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .statusBarsPadding()
            .navigationBarsPadding()
            .clickable { closeOnBackdrop() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White)
                .clickable(enabled = false) { }
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title.value ?: "",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1E293B),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The fixed 240dp height keeps the card the same size for any message length; longer
            // text scrolls inside this box.
            Box(
                modifier = Modifier
                    .height(240.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = message.value ?: "",
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 22.sp,
                    color = Color(0xFF475569),
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Full-width 44dp pill with a horizontal blue gradient; its 22dp corner radius is half
            // the height, giving fully rounded ends.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0xFF0084FF), Color(0xFF00C6FF)),
                        )
                    )
                    .clickable { closeOnButton() },
                contentAlignment = Alignment.Center,
            ) {
                // The button label is a fixed string and is not taken from either state.
                Text(
                    text = "我知道了",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
