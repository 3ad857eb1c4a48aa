// Stand-in for the ad SDK's reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd); the
// code only names the type.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
