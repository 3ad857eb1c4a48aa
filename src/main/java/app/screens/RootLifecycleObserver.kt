/*
 * A lifecycle observer that acts only on ON_RESUME. It reads the current storage permission
 * through DeferredTask and writes it into the shared granted state.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zalsara.tv.hub.app.ui.MainViewModel

/**
 * Checks the storage permission again on every resume, so a grant made outside the app (in the
 * system settings) reaches granted; SilentRefreshEffect then scans the library.
 */
class RootLifecycleObserver(
    private val context: Context,
    private val viewModel: MainViewModel,
    private val granted: MutableState<Boolean>,
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        // DeferredTask is built with 2 and invoked at once, and its result is read as a
        // MutableState<Boolean>; that unchecked cast is why the suppression sits above.
        val now = (DeferredTask(context, 2)() as MutableState<Boolean>).value
        if (now != granted.value) granted.value = now
    }
}
