/*
 * Wraps an intent-sender launcher as a plain function, so callers can launch a request without
 * holding the launcher type.
 */
package app.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class LaunchFunctionRef(private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) : (IntentSenderRequest) -> Unit {

    override fun invoke(request: IntentSenderRequest) {
        launcher.launch(request)
    }
}
