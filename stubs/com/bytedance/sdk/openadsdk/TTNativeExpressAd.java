// Stand-in for the ad SDK's template-rendered ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd):
// its view is a placeholder; render() reports success with the view's size in dp, the first
// attach to a window reports the show, a tap the click, and the close mark opens the dislike
// dialog set with setDislikeCallback (or, with none set, reports the dismiss).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class TTNativeExpressAd {
    private final AdPlaceholderView view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;
    private boolean shown;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        // Zero sizes are left to the SDK: the screen width, and a 16:9 height for that width.
        this.widthDp = widthDp > 0 ? widthDp : AdPlaceholderView.screenWidthDp(context);
        this.heightDp = heightDp > 0 ? heightDp : this.widthDp * 9f / 16f;
        this.view = new AdPlaceholderView(context, this.widthDp, this.heightDp, "×");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
        view.closeView.setOnClickListener(v -> {
            if (dislike != null) {
                dislike.showDislikeDialog();
            } else if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) listener.onAdShow(v, 0);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = new TTAdDislike(activity, callback);
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity, null);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getExpressAdView() {
        return view;
    }

    /** Rendering finishes on the main thread, like the loads. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(view, widthDp, heightDp);
        });
    }
}
