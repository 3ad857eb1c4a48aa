package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.zalsara.tv.hub.app.ui.MainViewModel

class HubContentLambda(
    val viewModel: MainViewModel,
    val changedBits: Int,
    val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Passes the stored change flags with the low bit set and ignores the incoming changed
        // argument.
        com.zalsara.tv.hub.app.ImgHubRoot(viewModel, composer, updateChangedFlags(changedBits or 1))
    }
}
