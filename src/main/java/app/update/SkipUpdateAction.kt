package app.update

import android.content.Context

/** Skips the current update version and transitions state to Idle */
internal class SkipUpdateAction(
    private val info: AppUpdateManager.UpdateInfo,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Records this version code as skipped; apply() persists it asynchronously.
        context.applicationContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            .edit().putInt("skipped_update_version", info.versionCode).apply()
        // Idle is set without waiting for the preference write.
        AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.Idle
    }
}
