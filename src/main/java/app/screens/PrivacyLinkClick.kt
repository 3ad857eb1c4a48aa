package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

private class PrivacyLinkClick(
    private val text: AnnotatedString,
    private val protocolClicked: MutableState<Boolean>,
    private val privacyClicked: MutableState<Boolean>,
) : Function1<Int, Unit> {
    /**
     * value is a character offset. With start equal to end, the lookup finds any annotation whose
     * range covers that offset.
     */
    override fun invoke(value: Int) {
        // Look up the annotation tagged at the clicked offset
        if (text.getStringAnnotations("protocol", start = value, end = value).firstOrNull() != null) {
            protocolClicked.value = true
        }
        // This is checked on its own, so overlapping ranges set both flags.
        if (text.getStringAnnotations("privacy", start = value, end = value).firstOrNull() != null) {
            privacyClicked.value = true
        }
    }
}
