// Stand-in for the ad debug tool's loaders (loader.*): the ad loader of the show screen, and the
// preview config loader, whose server's configs are held in memory by rit id.
package loader

import android.app.Activity
import callback.ConfigCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import listener.AdLoadListener
import model.AdUnit
import org.json.JSONObject
import result.ConfigResponse

class AdLoader {
    /** Loads [count] ads of the unit through the ad SDK and tells the listener the outcome. */
    fun loadAd(activity: Activity, adUnit: AdUnit?, orientation: Int, count: Int, listener: AdLoadListener) {
        val slot = AdSlot.Builder().setCodeId(adUnit?.mediaId).setAdCount(count).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) = listener.onAdFailed(code, msg)

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) = listener.onAdLoaded()
        })
    }
}

object ConfigLoader {
    /** The preview config of each rit, by rit id. */
    @JvmField
    val configs = HashMap<String, JSONObject>()

    /** Answers with the config held for the rit; its data is null when none is held. */
    @JvmStatic
    fun load(ritId: String, ritType: String?, imageMode: String?, previewExtra: String?, callback: ConfigCallback) {
        callback.onSuccess(ConfigResponse(configs[ritId]))
    }
}
