// Stand-in for the ad test tool's feedback activity (com.bytedance.tools.ui.FeedBackActivity; the
// tool is served by no registry), used only by unreached residue code of app/input. Plain: called
// members only.
package com.bytedance.tools.ui

import android.app.Activity

open class FeedBackActivity : Activity() {
    var d: Boolean = false
}
