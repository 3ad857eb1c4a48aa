package app.update

/** Invokes the action only if the update is not forced */
private class InvokeIfNotForcedAction(
    private val info: AppUpdateManager.UpdateInfo,
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // For forced updates the call is ignored, so onConfirm never runs.
        if (!info.forceUpdate) onConfirm()
    }
}
