/*
 * Receives the ad SDK's start result and logs it to logcat and to AdManager's file log.
 */
package com.zalsara.tv.hub.app

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdSdk

class SdkInitCallback : TTAdSdk.Callback {
    override fun fail(code: Int, msg: String?) {
        Log.e("AdManager", "TTAdSdk start failed: code = $code, msg = $msg")
        AdManager.logToFile("TTAdSdk start FAILED: code = $code, msg = $msg")
    }

    override fun success() {
        Log.d("AdManager", "TTAdSdk start success")
        AdManager.logToFile("TTAdSdk start completed successfully")
        // Only success sets this flag; a failure leaves AdManager.isInitialized unchanged.
        AdManager.isInitialized = true
    }
}
