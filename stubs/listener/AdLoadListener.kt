// Stand-in for the ad debug tool's ad load listener (listener.AdLoadListener): answers the show
// handler's bridge call with the load outcome.
package listener

import app.mediation.debug.AdShowHandler
import org.json.JSONObject

class AdLoadListener(@JvmField val handler: AdShowHandler) {
    fun onAdLoaded() {
        handler.a(JSONObject().put("code", 1).put("msg", "success").put("media_id", handler.mediaId))
    }

    fun onAdFailed(code: Int, message: String?) {
        handler.a(JSONObject().put("code", code).put("msg", message).put("media_id", handler.mediaId))
    }
}
