/*
 * Runnable that reports an ad failure: kind 0 hands the callback to AdManager, and every other
 * kind calls it with a fixed message.
 */
package app.screens

import com.zalsara.tv.hub.app.AdManager

class DelayedFailure(val callback: (String) -> Unit, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> AdManager.invokeFailIfPending(callback)
            else -> callback("Rendered view and ad.getExpressAdView() are both null")
        }
    }
}
