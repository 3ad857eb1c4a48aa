/*
 * Turns a message callback into a no-argument action that always reports the fixed text "Banner
 * load failed".
 */
package com.zalsara.tv.hub.app

class BannerFailureAction(
    private val callback: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke("Banner load failed")
    }
}
