// Stand-in for the ad debug tool's config load response (result.ConfigResponse).
package result

class ConfigResponse(@JvmField val data: Any?)
