// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager, reached through
// TTAdSdk.getAdManager()).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Bundle;

public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in offers no extra functions: every request answers null. */
    public <T> T getExtra(Class<T> type, Bundle bundle) {
        return null;
    }
}
