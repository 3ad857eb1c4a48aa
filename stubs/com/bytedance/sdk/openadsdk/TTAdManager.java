// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager, reached through
// TTAdSdk.getAdManager()).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.function.Function;

public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Extra functions by request: action 4 is the debug flag's Function; other requests answer null. */
    public <T> T getExtra(Class<T> type, Bundle bundle) {
        if (type == Function.class && bundle != null && bundle.getInt("action") == 4) return type.cast(debugFlag);
        return null;
    }

    private volatile boolean debugEnabled;

    /** Under key -99999987: 10001 sets the flag to the value under key 1, 10002 reads it. */
    private final Function<SparseArray<?>, Object> debugFlag = request -> {
        Object op = request.get(-99999987);
        if (Integer.valueOf(10001).equals(op)) debugEnabled = Boolean.TRUE.equals(request.get(1));
        return Integer.valueOf(10002).equals(op) ? (Object) debugEnabled : null;
    };
}
