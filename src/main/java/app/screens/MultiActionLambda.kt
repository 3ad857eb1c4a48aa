package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.PrivacyPolicyDialog

class MultiActionLambda(
    val flags: Int,
    val argument: Any,
    val kind: Int,
    val secondArgument: Any,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Each kind expects its own argument pair. 0: two Strings; 1: a String and a callback; 2:
        // two callbacks; 3: a title and a composable section body.
        when (kind) {
            0 -> infoLine(argument as String, secondArgument as String)
            1 -> titleBar(argument as String, secondArgument as () -> Unit)
            2 -> PrivacyPolicyDialog(argument as () -> Unit, secondArgument as () -> Unit)
            3 -> settingsSection(argument as String, secondArgument as @Composable ColumnScope.() -> Unit)
        }
    }
}
