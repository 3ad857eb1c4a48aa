/*
 * A suspend effect body that registers a RootLifecycleObserver on the given lifecycle. It passes
 * that observer the context, the view model and the granted state it was built with.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.CoroutineScope

class RootLifecycleEffect(
    val lifecycle: Lifecycle,
    val context: android.content.Context,
    val viewModel: MainViewModel,
    val granted: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lifecycle.addObserver(RootLifecycleObserver(context, viewModel, granted))
    }
}
