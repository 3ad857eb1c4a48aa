// Stand-in for the ad debug tool's mediation models (model.*): ad units, rits, rit type groups,
// ad networks, callbacks, info items and preview rit infos.
package model

import org.json.JSONObject

/** One callback an ad type offers, by name. */
class AdCallback(@JvmField val name: String)

/** One ad network's unit inside a mediation rit. */
class AdUnit(
    @JvmField val mediaId: String,
    @JvmField val ritType: Int,
    @JvmField val adnName: String?,
    @JvmField val subAdType: Int = 0,
    @JvmField val originType: Int = 0,
    @JvmField val test: Int = 0,
    /** Whether the unit is a bidding (sb) unit. */
    val isSb: Boolean = false,
)

/** One ad network of the mediation config. */
class AdnConfig(@JvmField val adnName: String, @JvmField val appId: String?, @JvmField val appKey: String?)

/** One line of the debug info, by name. */
class InfoItem(@JvmField val name: String, @JvmField val value: String?)

/** A mediation rit (ad slot) with its ad units. */
class MediationRit(@JvmField val id: String, @JvmField val ritType: Int, @JvmField val adUnits: ArrayList<AdUnit> = ArrayList())

/** The rits of one rit type. */
class RitTypeGroup(@JvmField val ritType: Int, @JvmField val rits: ArrayList<MediationRit> = ArrayList())

/** A preview rit and its saved config. */
class RitInfo {
    @JvmField
    var rit: String? = null

    @JvmField
    var info: JSONObject? = null
}
