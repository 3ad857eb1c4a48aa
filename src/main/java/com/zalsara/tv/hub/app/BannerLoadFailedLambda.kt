/*
 * Reports a banner load failure to onError with a fixed message.
 */
package com.zalsara.tv.hub.app

internal class BannerLoadFailedLambda(private val onError: (String) -> Unit) : () -> Unit {
    override fun invoke() { onError("Banner load failed") }
}
