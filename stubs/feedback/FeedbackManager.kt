// Stand-in for the ad debug tool's feedback module (feedback.FeedbackManager): never initialised here.
package feedback

object FeedbackManager {
    @JvmField
    var initialized = false
}
