/*
 * Handles render and interaction events for one express draw-feed ad owned by a DrawAdHolder.
 * Click, show and render-success events are reported through AdReporter with the slot id and the
 * holder ad's show eCPM, then passed as show events to the holder's callback. A render failure is
 * logged and passed on with an AdError. After a successful render, the ad's view is placed into
 * the given ViewHolder's container.
 */
package ad.listener;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import errors.AdError;
import report.AdReporter;

public final class RenderListener implements MediationExpressRenderListener {
    public final DrawAdHolder owner;
    public final DrawAdHolder.ViewHolder container;
    public final TTDrawFeedAd drawFeedAd;

    public RenderListener(DrawAdHolder owner, DrawAdHolder.ViewHolder container, TTDrawFeedAd drawFeedAd) {
        this.owner = owner;
        this.container = container;
        this.drawFeedAd = drawFeedAd;
    }

    @Override
    public final void onAdClick() {
        DrawAdHolder holder = this.owner;
        // The eCPM comes from the holder's current drawFeedAd, which may differ from the ad passed
        // to this listener if the holder has stored another one since.
        AdReporter.report("onAdClick", holder.slotId, holder.drawFeedAd.getMediationManager().getShowEcpm(), null);

        AdCallback callback = holder.adCallback;
        if (callback == null) {
            return;
        }
        callback.notifyShowEvent("onAdClick", null);
    }

    @Override
    public final void onAdShow() {
        DrawAdHolder holder = this.owner;
        AdReporter.report("onAdShow", holder.slotId, holder.drawFeedAd.getMediationManager().getShowEcpm(), null);

        AdCallback callback = holder.adCallback;
        if (callback == null) {
            return;
        }
        callback.notifyShowEvent("onAdShow", null);
    }

    @Override
    public final void onRenderFail(View view, String message, int code) {
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info start"));
        Log.e("q", String.format("\u56de\u8c03\u65b9\u6cd5\u540d\u79f0 methodName =  %1$s", "onRenderFail"));
        Log.e("q", String.format("error_code = %1$s error_message = %2$s", code, message));
        Log.e("q", String.format("-------------------------- %1$s --------------------------", "tools error info end"));

        // Unlike the other events, a render failure is not sent to AdReporter.
        AdCallback callback = this.owner.adCallback;
        if (callback == null) {
            return;
        }
        callback.notifyShowEvent("onRenderFail", new AdError(code, message));
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        DrawAdHolder holder = this.owner;
        AdReporter.report("onRenderSuccess", holder.slotId, holder.drawFeedAd.getMediationManager().getShowEcpm(), null);

        AdCallback callback = holder.adCallback;
        if (callback == null) {
            // Without a registered callback the method stops here, so the ad view is never
            // attached.
            return;
        }
        callback.notifyShowEvent("onRenderSuccess", null);

        DrawAdHolder.ViewHolder viewHolder = this.container;
        if (viewHolder.adContainer == null) {
            return;
        }

        // Only attach the rendered view if it is not already inside another parent
        View adView = this.drawFeedAd.getAdView();
        if (adView == null || adView.getParent() != null) {
            return;
        }

        // Clearing first leaves the container holding only this ad's view.
        viewHolder.adContainer.removeAllViews();
        viewHolder.adContainer.addView(adView);
    }
}
