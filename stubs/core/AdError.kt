// Stand-in for the ad debug tool's ad error (core.AdError): a code and a message.
package core

class AdError(@JvmField val code: Int, @JvmField val message: String?)
