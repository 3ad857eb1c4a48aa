// Stand-in for the ad SDK's dislike dialog (com.bytedance.sdk.openadsdk.TTAdDislike): a plain
// list dialog whose choice, cancel and show are reported to the callback the app sets.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public final class TTAdDislike {
    /**
     * In this stub the dialog offers one fixed reason, unlike the SDK, whose dislike dialog lists
     * the reasons that come with the ad.
     */
    private static final String[] REASONS = {"不感兴趣"};

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity, DislikeInteractionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setItems(REASONS, (d, which) -> {
                if (callback != null) callback.onSelected(which, REASONS[which], false);
            })
            .setOnCancelListener(d -> {
                if (callback != null) callback.onCancel();
            })
            .create();
        dialog.setOnShowListener(d -> {
            if (callback != null) callback.onShow();
        });
        dialog.show();
    }
}
