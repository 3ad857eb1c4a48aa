/*
 * Supplies a dialog button as a composable object. caseIndex picks the label, and every branch
 * sets the click to a FlagSetterLambda over the same MutableState, each with its own number.
 */
package app.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * caseIndex is fixed for each instance, so a given instance always renders the same branch.
 */
class DismissButtonContent(
    private val state: MutableState<Boolean>,
    private val caseIndex: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember has no keys, so each branch keeps the first lambda and state it saw. Case 0
        // passes 1, case 1 passes 2, others pass 10.
        when (caseIndex) {
            0 -> TextButton(onClick = remember { FlagSetterLambda(state, 1) }, content = DialogLabels.confirmLabel)
            1 -> TextButton(onClick = remember { FlagSetterLambda(state, 2) }, content = DialogLabels.cancelLabel)
            else -> TextButton(onClick = remember { FlagSetterLambda(state, 10) }, content = SettingsContentFactory.closeLabel)
        }
    }
}
