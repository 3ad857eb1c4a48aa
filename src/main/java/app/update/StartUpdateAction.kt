package app.update

import android.content.Context

/** Starts a user-initiated download through AppUpdateManager.startDownload */
private class StartUpdateAction(
    private val info: AppUpdateManager.UpdateInfo,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Uses the application context, not the captured one, for the download.
        AppUpdateManager.startDownload(context.applicationContext, info, true)
    }
}
