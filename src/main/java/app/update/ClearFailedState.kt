/*
 * Resets the state to Idle only while it is Failed, leaving any other state alone.
 */
package app.update

object ClearFailedState : () -> Unit {
    override fun invoke() {
        if (AppUpdateManager.mutableState.value is AppUpdateManager.UpdateState.Failed) {
            AppUpdateManager.mutableState.value = AppUpdateManager.UpdateState.Idle
        }
    }
}
