/*
 * A shared no-op function object for callers that require an action but need none.
 */
package com.zalsara.tv.hub.app

object EmptyActionCallback : () -> Unit {
    override fun invoke() {}
}
