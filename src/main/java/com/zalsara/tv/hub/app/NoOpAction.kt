/*
 * Shared action that does nothing when invoked, for callers that need a no-argument callback.
 */
package com.zalsara.tv.hub.app

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
