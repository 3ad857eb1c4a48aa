// Stand-in for the ad debug tool's JSON entry helper (helper.ComposeNodeHelper).
package helper

import org.json.JSONArray
import org.json.JSONObject

object ComposeNodeHelper {
    /** Puts key = value into [entry], appends it to [section] and returns a new entry for the next key. */
    @JvmStatic
    fun appendEntry(entry: JSONObject, key: String, value: String?, section: JSONArray): JSONObject {
        section.put(entry.put(key, value))
        return JSONObject()
    }
}
