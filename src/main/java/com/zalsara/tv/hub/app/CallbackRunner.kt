package com.zalsara.tv.hub.app

/**
 * Action that delegates the actual work to [action].
 */
internal class CallbackRunner(private val action: () -> Unit) : () -> Unit {
    /**
     * Runs action on every call; any exception reaches the caller.
     */
    override fun invoke() { action.invoke() }
}
