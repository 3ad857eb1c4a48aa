// Stand-in for the ad debug tool's config load callback (callback.ConfigCallback).
package callback

import result.ConfigResponse

abstract class ConfigCallback {
    abstract fun onFailure(code: Int, message: String?)

    abstract fun onSuccess(response: ConfigResponse)
}
