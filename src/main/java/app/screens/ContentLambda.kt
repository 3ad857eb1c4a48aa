package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState

/**
 * The argument and modifier types depend on kind. A pairing that does not match kind fails with
 * ClassCastException in invoke.
 */
class ContentLambda(
    val flags: Int,
    val argument: Any,
    val kind: Int,
    val modifier: Any,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, value: Int) {
        // The stored flags plus the force bit are used, not the value passed in.
        val changed = updateChangedFlags(flags or 1)
        if (kind == 0) assetSection(argument as MainUiState, modifier as (Any) -> Unit, composer, changed)
        else thumbnail(argument as MediaAssetEntity, modifier as Modifier, composer, changed)
    }
}
