package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.updateChangedFlags
import app.widgets.selectableLabel
import com.zalsara.tv.hub.app.htmlDialog

class MultiActionLambda(
    val flags: Int,
    val argument: Any,
    val kind: Int,
    val secondArgument: Any,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, value: Int) {
        // Forces recomposition with the captured flags.
        val changed = updateChangedFlags(flags or 1)
        // Each kind expects its own argument pair. 0: two Strings; 1: a String and a callback; 2:
        // two callbacks; 3: a title and a ComposableLambda.
        when (kind) {
            0 -> infoLine(argument as String, secondArgument as String, composer, changed)
            1 -> titleBar(argument as String, secondArgument as () -> Unit, composer, changed)
            2 -> htmlDialog(argument as () -> Unit, secondArgument as () -> Unit, composer, changed)
            3 -> settingsSection(argument as String, secondArgument as ComposableLambda, composer, changed)
            else -> selectableLabel(argument as SnapshotStateList<Any>, secondArgument as List<Any>, composer, changed)
        }
    }
}
