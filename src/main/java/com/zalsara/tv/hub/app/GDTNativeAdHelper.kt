/*
 * Gives a grid card one feed-ad view. A view from AdManager's pool goes straight to onLoaded;
 * otherwise an express ad is requested for posId, and its view or its error is passed on to the
 * caller's callbacks.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.view.View

/**
 * Feed ads for the grid cards, served by AdManager: a pooled feed ad when there is one, otherwise
 * an express ad loaded for the position.
 */
object GDTNativeAdHelper {
    fun loadAd(
        activity: Activity,
        posId: String,
        dpWidth: Int,
        dpHeight: Int,
        onLoaded: (View?, Any?) -> Unit,
        onError: (Int, String) -> Unit
    ) {
        // The pool is asked first and by width only. dpHeight is used only for the express
        // request.
        val pooled = AdManager.getFeedAdFromPool(activity, dpWidth)
        if (pooled != null) {
            onLoaded(pooled, null)
            return
        }
        AdManager.loadExpressAd(
            activity = activity,
            slotId = posId,
            expectedWidthDp = dpWidth,
            expectedHeightDp = dpHeight,
            onAdLoaded = { view -> onLoaded(view, null) },
            // The express loader reports a message only, no code.
            onError = { msg -> onError(-1, msg) }
        )
    }
}
