package app.screens

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SettingsTextButtonLambda(
    val context: Context,
    val dialogVisible: MutableState<Boolean>,
    val cacheSize: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The content comes from a shared singleton, so no new content lambda is allocated on each
        // recomposition. The click action captures the dialog and cache size states so the click can
        // update them.
        TextButton(
            onClick = { MultiAction(context, dialogVisible, cacheSize, 4)() },
            content = SettingsScreenSingletons.textButtonContent,
        )
    }
}
