package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TextFieldWrapper(
    val text: String,
    val onValueChange: (String) -> Unit,
    val modifier: Modifier,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // onValueChange must be a NavigateToRouteLambda, or this cast throws ClassCastException.
        HomeSuspendedNavBar(text, onValueChange as NavigateToRouteLambda, modifier)
    }

}
