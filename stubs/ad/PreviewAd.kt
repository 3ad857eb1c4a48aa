// Stand-in for the ad debug tool's cached preview ad (ad.PreviewAd): its ad view once cached.
package ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class PreviewAd {
    /** The ad view, set when the ad is cached. */
    @JvmField
    var adView: View? = null

    fun isReady(): Boolean = adView != null

    /** Shows the ad in the container, or over the activity for ad types shown full screen. */
    fun show(container: ViewGroup?, activity: Activity) {
        val view = adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        if (container != null) {
            container.addView(view)
        } else {
            activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
