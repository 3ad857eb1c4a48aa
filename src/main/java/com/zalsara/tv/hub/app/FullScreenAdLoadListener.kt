/*
 * Receives the outcome of a full-screen video load and stores it in AdManager.mFullScreenAd: the
 * ad on success, null on error, so the field reflects the latest load. The two cached callbacks
 * only log and leave the stored ad unchanged.
 */
package com.zalsara.tv.hub.app

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

internal class FullScreenAdLoadListener : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, msg: String) {
        Log.e("AdManager", "FullScreen ad load fail: code = $code, msg = $msg")
        AdManager.logToFile("FullScreen ad load FAILED: code = $code, message = $msg")
        AdManager.mFullScreenAd = null
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        Log.d("AdManager", "FullScreen ad load success")
        AdManager.logToFile("FullScreen ad load SUCCESS!")
        // The ad is stored as soon as it loads, without waiting for a cached event.
        AdManager.mFullScreenAd = ad
    }

    override fun onFullScreenVideoCached() {
        Log.d("AdManager", "FullScreen ad cached (no args)")
        AdManager.logToFile("FullScreen ad material cached on disk (no args)!")
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        Log.d("AdManager", "FullScreen ad cached (with ad)")
        AdManager.logToFile("FullScreen ad material cached on disk (with ad)!")
    }
}
