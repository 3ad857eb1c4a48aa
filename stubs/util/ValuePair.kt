// Stand-in for the ad debug tool's pair type (util.ValuePair).
package util

class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)
