package com.zalsara.tv.hub.app

/**
 * No-op completion action
 */
object NoOpUnitAction : () -> Unit {
    /**
     * This is a shared, stateless action for callers that need a completion callback with no
     * effect.
     */
    override fun invoke() {
    }
}
