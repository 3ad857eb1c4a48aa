// Stand-in for the ad debug tool's reporters (report.*): the ad event log and the debug reporter.
package report

/** Logs each ad event with its slot and the ecpm the SDK gave for the show. */
object AdReporter {
    class Report(@JvmField val event: String, @JvmField val slotId: String?, @JvmField val ecpm: Any?, @JvmField val extra: Any?)

    @JvmField
    val reports = ArrayList<Report>()

    @JvmStatic
    fun report(event: String, slotId: String?, ecpm: Any?, extra: Any?) {
        reports.add(Report(event, slotId, ecpm, extra))
    }
}

/** Reports of the ad show screen. */
class DebugReporter
