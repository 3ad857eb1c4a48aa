/*
 * Satisfies the SDK draw-video listener with empty handlers, so video clicks and retry clicks are
 * ignored.
 */
package ad.listener;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public final class DrawVideoNoOpListener implements TTDrawFeedAd.DrawVideoListener {
    @Override
    public final void onClick() {
        //nop
    }

    @Override
    public final void onClickRetry() {
        //nop
    }
}
