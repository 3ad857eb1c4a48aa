// Stand-in for the ad debug tool's in-memory mediation slot configs (mediation.MediationConfigHolder).
package mediation

import config.SlotConfig

object MediationConfigHolder {
    @JvmField
    val slotConfigs = ArrayList<SlotConfig>()
}
