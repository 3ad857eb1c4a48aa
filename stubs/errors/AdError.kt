// Stand-in for the ad debug tool's ad error (errors.AdError): a code and a message.
package errors

class AdError(@JvmField val code: Int, @JvmField val message: String?)
