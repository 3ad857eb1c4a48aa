/*
 * Records reward video load results in a shared RewardVideoHolder and forwards each outcome to the
 * holder's callback as a named event, with an AdError only on failure. A load failure clears
 * loaded, while a load or either cache callback sets it, so the flag follows the latest of these
 * calls. The callback is looked up at each event rather than captured at construction.
 */
package ad.listener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import core.AdError;

public final class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
    public final RewardVideoHolder holder;

    public RewardVideoListener(RewardVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onRewardVideoLoadFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", errorCode, errorMessage));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));
        // The ad field is not cleared, so it still holds whatever an earlier successful load
        // stored.
        holder.loaded = false;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onRewardVideoLoadFail", new AdError(errorCode, errorMessage));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        holder.ad = ad;
        holder.loaded = true;
        AdCallback callback = holder.callback;
        // With no callback attached, the outcome is kept only in the holder for later reading.
        if (callback == null) return;
        callback.onEvent("onRewardVideoAdLoad", null);
    }

    @Override
    public void onRewardVideoCached() {
        holder.loaded = true;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onRewardVideoCached", null);
    }

    /**
     * Both cache overloads set loaded and send the same event name, so the callback cannot tell
     * which one fired.
     */
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        holder.loaded = true;
        AdCallback callback = holder.callback;
        if (callback == null) return;
        callback.onEvent("onRewardVideoCached", null);
    }

}
