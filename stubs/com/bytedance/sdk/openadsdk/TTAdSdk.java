// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk, not served by any
// registry): init keeps the config, start reports success once init has run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static Context appContext;
    private static boolean started;
    private static TTAdManager adManager;

    private TTAdSdk() {}

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Keeps the application context; an empty app id is refused. */
    public static synchronized boolean init(Context context, TTAdConfig config) {
        if (context == null || config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    public static void start(Callback callback) {
        boolean ready;
        synchronized (TTAdSdk.class) {
            ready = appContext != null;
            started = ready;
        }
        if (callback == null) return;
        if (ready) {
            callback.success();
        } else {
            callback.fail(TTAdNative.ERROR_NOT_STARTED, "init has not been called");
        }
    }

    public static synchronized boolean isInitSuccess() {
        return started;
    }

    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) adManager = new TTAdManager();
        return adManager;
    }
}
