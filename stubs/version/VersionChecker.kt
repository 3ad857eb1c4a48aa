// Stand-in for the ad debug tool's version range check (version.VersionChecker).
package version

object VersionChecker {
    /** Lowest supported SDK version of each network. */
    @JvmField
    val minSdkVersions = HashMap<String, String>()

    /** Lowest supported adapter version of each network. */
    @JvmField
    val minAdapterVersions = HashMap<String, String>()

    @JvmStatic
    fun isSdkVersionSupported(adnName: String?, version: String): Boolean = atLeast(version, minSdkVersions[adnName])

    @JvmStatic
    fun isAdapterVersionSupported(adnName: String?, version: String): Boolean = atLeast(version, minAdapterVersions[adnName])

    /** Compares dotted versions number by number; an unknown minimum supports nothing. */
    private fun atLeast(version: String, min: String?): Boolean {
        if (min == null) return false
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return true
    }
}
