package app.screens

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class SettingsTextButtonLambda(
    val context: Context,
    val dialogVisible: MutableState<Boolean>,
    val message: MutableState<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        // Skip when no argument changed, no recomposition is forced and the composer allows
        // skipping.
        if ((value and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) traceEventStart(
            1856721868,
            value,
            -1,
            "com.example.tv.hub.app.SettingsScreen.<anonymous> (SettingsScreen.kt:318)",
        )
        // The content comes from a shared singleton, so no new content lambda is allocated on each
        // recomposition. The click action captures the dialog and message state so the click can
        // update them.
        TextButton(
            onClick = SettingsAction(context, dialogVisible, message, 4),
            content = SettingsScreenSingletons.textButtonContent,
        )
        if (isTraceInProgress()) traceEventEnd()
    }
}
