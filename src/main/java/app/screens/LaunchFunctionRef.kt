package app.screens

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

/**
 * Wraps the launcher as a plain function. Each call launches exactly one request.
 */
class LaunchFunctionRef(private val launcher: ActivityResultLauncher<IntentSenderRequest>) : (IntentSenderRequest) -> Unit {

    override fun invoke(request: IntentSenderRequest) {
        launcher.launch(request)
    }
}
