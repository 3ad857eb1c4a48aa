/*
 * Starts an ad load for one configured ad unit when called with a JSON params object. It records
 * the requested media_id on the handler first, then hands the handler itself to the new load
 * listener, so mediaId is already set before the loader is asked to load.
 */
package app.mediation.debug;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.a.a.d_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.sdk.a.a.r_2;

import listener.AdLoadListener;
import loader.AdLoader;
import model.AdUnit;
import report.DebugReporter;

import org.json.JSONObject;

public final class AdShowHandler extends d_2 {
    public final Context context;
    public final r_2 callback;
    public final AdUnit ritConfig;
    public final AdLoader adLoader;
    public final DebugReporter reporter;

    public String mediaId;

    public volatile boolean showing = false;

    public AdShowHandler(Context context, r_2 callback, AdUnit ritConfig, AdLoader adLoader, DebugReporter reporter) {
        this.context = context;
        this.callback = callback;
        this.ritConfig = ritConfig;
        this.adLoader = adLoader;
        this.reporter = reporter;
    }

    @Override
    public final void a(Object obj, f_2 call) {
        JSONObject params = (JSONObject) obj;
        if (context != null) {
            if (params != null) {
                this.mediaId = params.optString("media_id");
                AdLoader adLoader = this.adLoader;
                if (adLoader != null) {
                    // The context is cast to Activity, so a non-Activity context throws
                    // ClassCastException here. Nothing is loaded when the context, params or
                    // loader is null.
                    adLoader.loadAd((Activity) this.context, this.ritConfig, 0, 1, new AdLoadListener(this));
                }
            }
        }
    }
}
