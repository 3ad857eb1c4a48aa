/*
 * Receives the result of a draw-feed ad load for a DrawAdHolder. On success it stores the first
 * returned ad in the holder and sends an onAdLoadSuccess load event to the holder's callback. On
 * failure it logs the code and message and sends onAdLoadFail with an AdError.
 */
package ad.listener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import errors.AdError;

import java.util.List;

public final class DrawFeedLoadListener implements TTAdNative.DrawFeedAdListener {
    public final DrawAdHolder owner;

    public DrawFeedLoadListener(DrawAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        DrawAdHolder holder = this.owner;
        // A null or empty list leaves the stored ad unchanged, yet success is still reported
        // below.
        if (ads != null && ads.size() > 0) {
            holder.drawFeedAd = ads.get(0);
        }

        AdCallback callback = holder.adCallback;
        if (callback == null) {
            return;
        }

        callback.notifyLoadEvent("onAdLoadSuccess", null);
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onAdLoadFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", code, message));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));

        // The error is logged even when no callback is registered.
        AdCallback callback = this.owner.adCallback;
        if (callback == null) {
            return;
        }

        callback.notifyLoadEvent("onAdLoadFail", new AdError(code, message));
    }
}
