// Stand-in for the ad debug tool's web bridge methods (com.bytedance.sdk.a.a): the synchronous
// method e_2, the asynchronous method d_2, the call context f_2 and the bridge owner r_2.
package com.bytedance.sdk.a.a

import org.json.JSONException
import org.json.JSONObject

/** Context of one bridge call. */
open class f_2

/** The bridge that owns the methods. */
open class r_2

/** A bridge method that answers at once: the returned object is the reply. */
abstract class e_2 {
    @Throws(JSONException::class)
    abstract fun a(obj: Any?, call: f_2?): Any?
}

/** A bridge method that answers later through [a] (JSONObject). */
abstract class d_2 {
    /** The replies sent back to the page, oldest first. */
    @JvmField
    val replies = ArrayList<JSONObject?>()

    @Throws(JSONException::class)
    abstract fun a(obj: Any?, call: f_2?)

    fun a(result: JSONObject?) {
        replies.add(result)
    }
}
