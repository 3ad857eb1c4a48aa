/*
 * Reacts to playback events of a shown full-screen video ad, logging each one both to Logcat and
 * to AdManager's file log.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

internal class FullScreenAdInteractionListener(
    private val activity: Activity,
    private val onClose: () -> Unit
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdClose() {
        Log.d("AdManager", "FullScreen ad close")
        AdManager.logToFile("FullScreen ad close")
        // On close, the stored ad is dropped before the caller's onClose runs, and a new
        // interstitial preload starts afterwards, so the shown ad is not offered again and the
        // next one begins loading at once.
        AdManager.mFullScreenAd = null
        onClose.invoke()
        AdManager.preloadInterstitialAd(activity)
    }

    override fun onAdShow() {
        Log.d("AdManager", "FullScreen ad show")
        AdManager.logToFile("FullScreen ad show")
    }

    override fun onAdVideoBarClick() {
        Log.d("AdManager", "FullScreen ad click")
        AdManager.logToFile("FullScreen ad click")
    }

    override fun onSkippedVideo() {
        Log.d("AdManager", "FullScreen ad video skipped")
        AdManager.logToFile("FullScreen ad video skipped by user")
    }

    override fun onVideoComplete() {
        Log.d("AdManager", "FullScreen ad video complete")
        AdManager.logToFile("FullScreen ad video completed")
    }
}
