/*
 * Receives the ad SDK's full-screen video load callbacks and records each outcome in a shared
 * FullScreenVideoHolder. It sets or clears the loaded flag, stores the ad on a successful load,
 * and then passes a named event to the holder's callback if one is set. The callback is read at
 * each event, so it can be attached after the load has started.
 */
package ad.listener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import core.AdError;

public final class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {

    /**
     * Shared with the code that started the load; this listener writes loaded and ad into it.
     */
    public final FullScreenVideoHolder holder;

    public FullScreenVideoListener(FullScreenVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onInterstitialFullLoadFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", errorCode, errorMessage));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        // A failure clears loaded but leaves any ad stored by an earlier load in the holder.
        holder.loaded = false;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onInterstitialFullLoadFail", new AdError(errorCode, errorMessage));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Loaded becomes true before caching finishes; onFullScreenVideoCached sets it again.
        holder.loaded = true;
        holder.ad = ad;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onInterstitialFullAdLoad", null);
    }

    @Override
    public void onFullScreenVideoCached() {
        holder.loaded = true;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onInterstitialFullCached", null);
    }

    /**
     * This overload sets no flag and sends no event.
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

}
