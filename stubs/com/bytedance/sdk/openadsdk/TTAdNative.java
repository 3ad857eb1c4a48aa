// Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative): every load answers on
// the main thread, with placeholder ads of the requested size, or with an error when the SDK has
// not started, the request names no code id or the device has no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    static final int ERROR_NOT_STARTED = 4001;
    static final int ERROR_NO_CODE_ID = 4002;
    static final int ERROR_NO_NETWORK = 4003;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        @Deprecated
        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        @Deprecated
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    /**
     * Banner and native express loads share one path here, and every request that passes refusal
     * succeeds with placeholder ads; the SDK fetches real ads from its servers and can answer with
     * an error when none is available.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /**
     * In this stub timeoutMs is ignored and the answer is posted at the next turn of the main
     * loop; the SDK uses the value as the load timeout and fails the load when it runs out.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        main.post(() -> {
            int error = refusal(slot);
            if (error != 0) {
                listener.onSplashLoadFail(new CSJAdError(error, message(error)));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot.expressWidthDp, slot.expressHeightDp);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            int error = refusal(slot);
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            int error = refusal(slot);
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot.expressWidthDp, slot.expressHeightDp));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** Why the request cannot be served (an ERROR_ code), or 0 when it can. */
    private int refusal(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) return ERROR_NOT_STARTED;
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) return ERROR_NO_CODE_ID;
        if (!isConnected()) return ERROR_NO_NETWORK;
        return 0;
    }

    private static String message(int code) {
        switch (code) {
            case ERROR_NOT_STARTED: return "SDK not started";
            case ERROR_NO_CODE_ID: return "no code id";
            default: return "network unavailable";
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
