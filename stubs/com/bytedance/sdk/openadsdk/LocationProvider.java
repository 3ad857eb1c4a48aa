// Stand-in for the ad SDK's location type (com.bytedance.sdk.openadsdk.LocationProvider); the app
// only names it as a return type.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
