// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): a full-size
// placeholder with a 跳过 (skip) mark. Shown in a window it reports the show, then closes itself
// after five seconds (close type 2) or on skip (close type 1); a tap reports the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class CSJSplashAd {
    static final long SHOW_TIME_MS = 5000L;

    private final AdPlaceholderView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = () -> close(2);
    private final MediationManager mediationManager = new MediationManager();
    private SplashAdListener listener;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context, float widthDp, float heightDp) {
        view = new AdPlaceholderView(context, widthDp, heightDp, "跳过");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.closeView.setOnClickListener(v -> close(1));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown || closed) return;
                shown = true;
                // Reported once the view is on screen, after the app has set its listeners.
                handler.post(() -> {
                    if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                });
                handler.postDelayed(timeUp, SHOW_TIME_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Releases the ad: a pending countdown no longer closes it. */
    public final class MediationManager {
        public void destroy() {
            closed = true;
            handler.removeCallbacks(timeUp);
        }
    }

    public View getSplashView() {
        return view;
    }

    public void showSplashView(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped in this stub, unlike the SDK, which keeps it to report download
     * progress for ads that install apps.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(timeUp);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
