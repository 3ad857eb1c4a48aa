/*
 * Follows one splash ad from request to close. A load failure or a render failure calls onFailed.
 * A successful render shows the ad in container and then attaches SplashAdListener, whose close
 * event calls onDismissed. Load success only logs, because the view is shown at render success.
 * Callbacks are invoked directly, with no posting to the UI thread.
 */
package com.zalsara.tv.hub.app

import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

/**
 * 开屏广告请求，加载完成之后回调监听。
 *
 * 参数说明：
 * 1. onFailed 开屏广告加载或渲染失败时回调
 * 2. container 开屏广告展示容器
 * 3. onDismissed 开屏广告关闭后回调
 */
class SplashLoadListener(
    private val onFailed: () -> Unit,
    private val container: ViewGroup,
    private val onDismissed: () -> Unit
) : TTAdNative.CSJSplashAdListener {

    /**
     * 开屏广告加载失败时，日志输出，并回调:
     */
    override fun onSplashLoadFail(error: CSJAdError) {
        Log.e("AdManager", "Splash ad load fail: ${error.msg}")
        AdManager.logToFile("Splash ad load FAILED: code = ${error.code}, msg = ${error.msg}")
        // Load failure and render failure call the same onFailed, so the caller cannot tell them
        // apart; only the log shows which one happened.
        onFailed.invoke()
    }

    /**
     * 开屏广告加载成功时，日志输出:
     */
    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        Log.d("AdManager", "Splash ad load success")
        AdManager.logToFile("Splash ad load SUCCESS!")
    }

    /**
     * 开屏广告渲染失败时，日志输出，并回调
     */
    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
        Log.e("AdManager", "Splash ad render fail: ${error.msg}")
        AdManager.logToFile("Splash ad render FAILED: code = ${error.code}, msg = ${error.msg}")
        onFailed.invoke()
    }

    /**
     * 开屏广告渲染成功时，添加到屏幕上:
     */
    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        Log.d("AdManager", "Splash ad render success, displaying splash view...")
        AdManager.logToFile("Splash ad render SUCCESS! Attaching view to layout...")
        ad.showSplashView(container)
        // Without this listener the close event never reaches onDismissed.
        ad.setSplashAdListener(SplashAdListener(onDismissed))
    }

    /**
     * 开屏广告交互事件监听。
     *
     * 参数说明：
     * 1. onDismissed 开屏广告关闭后回调
     */
    class SplashAdListener(
        private val onDismissed: () -> Unit
    ) : CSJSplashAd.SplashAdListener {

        override fun onSplashAdClick(splashAd: CSJSplashAd) {
            Log.d("AdManager", "Splash ad click")
            AdManager.logToFile("Splash ad click")
        }

        override fun onSplashAdClose(splashAd: CSJSplashAd, type: Int) {
            Log.d("AdManager", "Splash ad close")
            AdManager.logToFile("Splash ad close, type: $type")
            // Every close type reaches onDismissed; the type is only logged.
            onDismissed.invoke()
        }

        override fun onSplashAdShow(splashAd: CSJSplashAd) {
            Log.d("AdManager", "Splash ad show")
            AdManager.logToFile("Splash ad show")
        }
    }
}
