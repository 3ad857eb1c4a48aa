/*
 * An effect body that refreshes the library silently only when privacy is accepted, the splash has
 * finished and permission is granted. If any of these flags is false, it returns without doing
 * anything.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope

class SilentRefreshEffect(
    val viewModel: MainViewModel,
    val privacyAccepted: MutableState<Boolean>,
    val splashFinished: MutableState<Boolean>,
    val permissionGranted: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!privacyAccepted.value) {
            return
        }
        if (!splashFinished.value) {
            return
        }
        if (permissionGranted.value) {
            viewModel.refreshLibrarySilently()
        }
    }
}
