// Stand-in for the ad SDK's draw (full-screen feed) ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTDrawFeedAd {
    View getAdView();

    MediationManager getMediationManager();

    interface MediationManager {
        Object getShowEcpm();
    }

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
