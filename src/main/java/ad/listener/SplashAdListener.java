/*
 * Handles the ad SDK's splash ad load and render callbacks and reports them through the callback
 * held in a shared SplashAdHolder. Success is reported only once rendering succeeds, at which
 * point the ad is stored in the holder. Load failures and render failures both emit
 * onSplashAdLoadFail with an AdError. Unlike the video listeners, this listener keeps no loaded
 * flag.
 */
package ad.listener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import core.AdError;

public final class SplashAdListener implements TTAdNative.CSJSplashAdListener {
    public final SplashAdHolder holder;

    public SplashAdListener(SplashAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        // When the SDK passes a null error, code -1 and an empty message are used instead, so an
        // AdError is still built and delivered.
        int errorCode = -1;
        String errorMessage = "";
        if (error != null) {
            errorCode = error.getCode();
            errorMessage = error.getMsg();
        }
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onSplashAdLoadFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", errorCode, errorMessage));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onSplashAdLoadFail", new AdError(errorCode, errorMessage));
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        // success is reported from onSplashRenderSuccess
    }

    /**
     * Render failure uses the same event name as load failure, so the callback sees a single
     * failure event for both stages.
     */
    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        // These are the same null-error defaults as in onSplashLoadFail.
        int errorCode = -1;
        String errorMessage = "";
        if (error != null) {
            errorCode = error.getCode();
            errorMessage = error.getMsg();
        }
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onSplashAdLoadFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", errorCode, errorMessage));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onSplashAdLoadFail", new AdError(errorCode, errorMessage));
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        // Within this listener, only this path stores the ad, so a successful load that never
        // renders leaves the holder's ad unset.
        holder.ad = ad;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onSplashAdLoadSuccess", null);
    }
}
