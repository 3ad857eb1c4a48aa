// Stand-in for the ad test tool's feedback activity (package com.bytedance.tools.ui; the tool is served by no registry): a library internal under an invented or obfuscated name, used only by
// unreached residue branches of app/input. Plain: called members only, empty bodies or zero values.
package com.bytedance.tools.ui

import android.app.Activity

open class FeedBackActivity : Activity() {
    var d: Boolean = false
}
