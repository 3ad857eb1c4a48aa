package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.zalsara.tv.hub.app.HtmlViewerDialog

class ComposeArgsLambda(
    val flags: Int,
    val kind: Int,
    val callback: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        // Recomposition is forced with the flags captured at creation.
        val changed = updateChangedFlags(flags or 1)
        // Any kind other than 0 or 1 shows the HTML viewer dialog.
        when (kind) {
            0 -> SearchNavAction(callback, composer, changed)
            1 -> videoPauseInterstitialAdView(callback, composer, changed)
            else -> HtmlViewerDialog(callback, composer, changed)
        }
    }
}
