package com.zalsara.tv.hub.app

object NoOpVoidAction : () -> Unit {
    override fun invoke() {
        // Placeholder no-op action
    }
}
