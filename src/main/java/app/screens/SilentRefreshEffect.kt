package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope

class SilentRefreshEffect(
    val viewModel: MainViewModel,
    val flagA: MutableState<Boolean>,
    val flagB: MutableState<Boolean>,
    val flagC: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Refreshes silently only when all three flags are true; any false flag returns with no side
     * effects.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!flagA.value) {
            return
        }
        if (!flagB.value) {
            return
        }
        if (flagC.value) {
            viewModel.refreshLibrarySilently()
        }
    }
}
