// Stand-in for the ad debug tool's rit lookup (rit.RitInfo): the rit type of a stored mediation rit.
package rit

import android.content.Context
import config.MediationConfigStore

class RitInfo(@JvmField val ritId: String, @JvmField val ritType: Int) {
    companion object {
        /** The rit as the mediation config holds it; ritType is -1 for a rit it does not hold. */
        @JvmStatic
        fun from(context: Context?, ritId: String): RitInfo =
            RitInfo(ritId, MediationConfigStore.rits.firstOrNull { it.id == ritId }?.ritType ?: -1)
    }
}
