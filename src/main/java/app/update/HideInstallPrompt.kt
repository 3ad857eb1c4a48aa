/*
 * Hides the ready dialog by copying ReadyToInstall with autoPopup false, keeping info and apkFile.
 * It does nothing in any other state.
 */
package app.update

object HideInstallPrompt : () -> Unit {
    override fun invoke() {
        val current = AppUpdateManager.mutableState.value
        if (current is AppUpdateManager.UpdateState.ReadyToInstall) {
            AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.ReadyToInstall(
                info = current.info,
                apkFile = current.apkFile,
                autoPopup = false,
            )
        }
    }
}
