package com.zalsara.tv.hub.app

/**
 * No-op message lambda
 */
object NoOpMessageLambda : (String) -> Unit {
    /**
     * This is a shared, stateless handler for callers that must supply a String callback but
     * ignore it.
     */
    override fun invoke(message: String) {
    }
}
