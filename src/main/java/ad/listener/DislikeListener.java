/*
 * Clears the owning holder's ad container when the user picks a reason in the SDK dislike dialog,
 * which removes the shown ad; showing or cancelling the dialog does nothing.
 */
package ad.listener;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    public final DrawAdHolder owner;

    public DislikeListener(DrawAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        //nop
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        ViewGroup viewGroup = this.owner.container;
        // A holder whose container was never set is skipped.
        if (viewGroup == null) {
            return;
        }

        viewGroup.removeAllViews();
    }

    @Override
    public final void onShow() {
        //nop
    }
}
