/*
 * On a failed pause-ad preload, clears the loading flag and logs a fixed line; the message
 * argument is not logged.
 */
package com.zalsara.tv.hub.app

object PauseAdPreloadFailedCallback : (String) -> Unit {
    override fun invoke(msg: String) {
        AdManager.pauseAdLoading = false
        AdManager.logToFile("Pause ad preload FAILED")
    }
}
