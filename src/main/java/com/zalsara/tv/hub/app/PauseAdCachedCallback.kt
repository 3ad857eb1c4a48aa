/*
 * Called with a ready pause-ad view: clears the loading flag and appends the view to the end of
 * AdManager.pauseAdPool.
 */
package com.zalsara.tv.hub.app

import android.view.View

object PauseAdCachedCallback : (View) -> Unit {
    override fun invoke(view: View) {
        AdManager.pauseAdLoading = false
        AdManager.pauseAdPool.addLast(view)
        AdManager.logToFile("Pause ad cached. Pool size: ${AdManager.pauseAdPool.size}")
    }
}
