// Stand-in for the ad debug tool's ad holders (ad.listener.*): what each ad type keeps of its
// loaded ad, and the callback that hands its events on to the tool.
package ad.listener

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** Receives an ad's events by name, with the error of a failure. */
interface AdCallback {
    fun onEvent(name: String, error: core.AdError?)

    fun notifyLoadEvent(name: String, error: errors.AdError?)

    fun notifyShowEvent(name: String, error: errors.AdError?)
}

class DrawAdHolder {
    @JvmField
    var slotId: String? = null

    @JvmField
    var container: ViewGroup? = null

    @JvmField
    var drawFeedAd: TTDrawFeedAd? = null

    @JvmField
    var adCallback: AdCallback? = null

    /** One item of the draw feed list. */
    class ViewHolder(@JvmField val adContainer: ViewGroup?)
}

class FullScreenVideoHolder {
    @JvmField
    var loaded = false

    @JvmField
    var ad: TTFullScreenVideoAd? = null

    @JvmField
    var callback: AdCallback? = null
}

class RewardVideoHolder {
    @JvmField
    var loaded = false

    @JvmField
    var ad: TTRewardVideoAd? = null

    @JvmField
    var callback: AdCallback? = null
}

class SplashAdHolder {
    @JvmField
    var ad: CSJSplashAd? = null

    @JvmField
    var callback: AdCallback? = null
}
