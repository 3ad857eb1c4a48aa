// Stand-in for the ad debug tool's mediation config (config.*): the in-memory config store, the
// slot configs, the callback names per rit type and the ad network checks.
package config

import android.content.Context
import android.content.pm.ComponentInfo
import android.content.pm.PackageManager
import model.AdCallback
import model.MediationRit
import model.RitTypeGroup
import util.ValuePair
import version.VersionChecker

/** An ad network inside a slot config; custom networks are the app's own adapters. */
class AdnConfig(@JvmField val adnName: String?, val isCustom: Boolean = false)

/** A mediation slot (rit) with its ad networks. */
class SlotConfig(@JvmField val ritId: String, @JvmField val slotType: Int, @JvmField val adnConfigs: List<AdnConfig>)

/** The mediation config in memory: its rits and its ad networks. */
object MediationConfigStore {
    @JvmField
    val rits = ArrayList<MediationRit>()

    @JvmField
    val adns = ArrayList<model.AdnConfig>()

    @JvmStatic
    fun getAdnConfigs(): ArrayList<model.AdnConfig> = adns

    /** The rits grouped by rit type, groups in the order their first rit appears. */
    @JvmStatic
    fun getRitTypeGroups(): ArrayList<RitTypeGroup> {
        val groups = LinkedHashMap<Int, RitTypeGroup>()
        for (rit in rits) groups.getOrPut(rit.ritType) { RitTypeGroup(rit.ritType) }.rits.add(rit)
        return ArrayList(groups.values)
    }
}

/** The callbacks each rit type offers. */
object CallbackRegistry {
    @JvmField
    val callbacks = HashMap<Int, ArrayList<AdCallback>>()

    @JvmStatic
    fun getCallbacks(ritType: Int): ArrayList<AdCallback>? = callbacks[ritType]
}

/** Which ad networks are present, in which versions, and whether the manifest declares them. */
object AdnChecker {
    /** (SDK version, adapter version) of each network found in the app, by network name. */
    @JvmField
    val versions = HashMap<String, ValuePair>()

    /** The ad SDK's own network, checked without adapter or manifest. */
    @JvmStatic
    fun isInternalAdn(adnName: String?): Boolean = adnName == "pangle"

    @JvmStatic
    fun getVersions(adnName: String?): ValuePair? = versions[adnName]

    @JvmStatic
    fun getSdkVersion(adnName: String?): String? = versions[adnName]?.first as String?

    @JvmStatic
    fun isSdkSupported(adnName: String?): Boolean {
        val version = getSdkVersion(adnName) ?: return false
        return VersionChecker.isSdkVersionSupported(adnName, version)
    }

    @JvmStatic
    fun isAdapterSupported(adnName: String?): Boolean {
        val version = versions[adnName]?.second as String? ?: return false
        return VersionChecker.isAdapterVersionSupported(adnName, version)
    }

    /** True when the app's manifest declares a component of the network (its name in the class name). */
    @JvmStatic
    fun hasManifestConfig(context: Context?, adnName: String?): Boolean {
        if (context == null || adnName.isNullOrEmpty()) return false
        val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_PROVIDERS or PackageManager.GET_SERVICES
        val info = context.packageManager.getPackageInfo(context.packageName, flags)
        val components = listOf<Array<out ComponentInfo>?>(info.activities, info.providers, info.services)
        return components.any { list -> list.orEmpty().any { it.name.contains(adnName, ignoreCase = true) } }
    }
}
