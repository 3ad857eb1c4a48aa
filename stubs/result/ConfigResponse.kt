// Stand-in for the ad debug tool's config load response (result.ConfigResponse), and for an
// activity-result style observer (result.Observer) that app/media's residue CallbackAdapter
// implements (called members only).
package result

class ConfigResponse(@JvmField val data: Any?)

interface Observer {
    fun onChanged(value: Any?)
}
