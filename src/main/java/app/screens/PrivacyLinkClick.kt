package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

private class PrivacyLinkClick(
    private val text: AnnotatedString,
    private val protocolClicked: MutableState<Boolean>,
    private val privacyClicked: MutableState<Boolean>,
) : Function1<Int, Unit> {
    /**
     * offset is the clicked character's offset. With start equal to end, the lookup finds any
     * annotation whose range covers it.
     */
    override fun invoke(offset: Int) {
        // Look up the annotation tagged at the clicked offset
        if (text.getStringAnnotations("protocol", start = offset, end = offset).firstOrNull() != null) {
            protocolClicked.value = true
        }
        // This is checked on its own, so overlapping ranges set both flags.
        if (text.getStringAnnotations("privacy", start = offset, end = offset).firstOrNull() != null) {
            privacyClicked.value = true
        }
    }
}
