// Stand-in for a feedback-result task of the ad test tool (package app.feedback): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/input. Plain: called members only, empty bodies or zero values.
package app.feedback

import com.bytedance.tools.ui.FeedBackActivity

class FeedbackResultTask(
    val activity: FeedBackActivity,
    val text: String,
    val success: Boolean,
    val id: String,
) : Runnable {
    override fun run() {}
}
