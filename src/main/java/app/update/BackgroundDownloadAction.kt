/*
 * Moves a running update download into background mode by rewriting the shared AppUpdateManager
 * state. Whatever observes that state reacts to the changed userInitiated flag, and a second click
 * finds the flag already false and changes nothing.
 */
package app.update

import app.update.AppUpdateManager.UpdateState.Downloading

object BackgroundDownloadAction : () -> Unit {
    override fun invoke() {
        // Click action of the background download button.
        val state = AppUpdateManager.mutableState
        val current = state.value
        // Does nothing unless a user-initiated download is running; copy marks it as a background
        // download (the dialog hides) and keeps every other field.
        if (current is Downloading) {
            if (current.userInitiated) {
                state.value = current.copy(userInitiated = false)
            }
        }
    }
}
