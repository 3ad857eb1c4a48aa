/*
 * Shared string callback that ignores its argument and does nothing.
 */
package com.zalsara.tv.hub.app

object NoOpStringLambda : (String) -> Unit {
    override fun invoke(value: String) {}
}
