/*
 * Suspend task that runs the app update manager's automatic check using the stored context.
 */
package app.screens

import android.content.Context
import app.update.AppUpdateManager

class StartupCoroutine(
    private val context: Context
) {
    suspend fun run() {
        AppUpdateManager.autoCheck(context)
    }
}
