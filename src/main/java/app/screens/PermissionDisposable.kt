/*
 * Ties a camera-permission re-check to the activity lifecycle for as long as a Compose
 * DisposableEffect lives. The constructor registers the observer, so building this object is what
 * starts observation. dispose runs when the effect leaves composition or its keys change, and it
 * unregisters that same observer instance. The result goes into cameraPermitted, and readers of
 * that state recompose on a change.
 */
package app.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Re-checks the camera permission each time the screen's activity resumes (the user may have
 * granted it in the system settings) unless a request is pending; dispose removes the observer.
 */
class PermissionDisposable(
    private val context: Context,
    private val permissionRequested: MutableState<Boolean>,
    private val cameraPermitted: MutableState<Boolean>,
) : DisposableEffectResult {
    private val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && !permissionRequested.value) {
            cameraPermitted.value =
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * When context is not a LifecycleOwner, no observer is added, and dispose then has nothing to
     * remove.
     */
    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(observer)
    }

    override fun dispose() {
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(observer)
    }
}
