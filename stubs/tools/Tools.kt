// Stand-in for the ad debug tool's helpers (tools.*): the rit launcher and the SparseArray
// holder.
package tools

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import com.bytedance.tools.ui.webview.ToolsAdPreviewDetailActivity

object RitLauncher {
    /** Opens the preview screen of a mediation rit; without a context nothing opens. */
    @JvmStatic
    fun launch(context: Context?, ritId: String) {
        context ?: return
        context.startActivity(Intent(context, ToolsAdPreviewDetailActivity::class.java)
            .putExtra("rit_id", ritId)
            .putExtra("useMediation", true))
    }
}

class SparseArrayWrapper(@JvmField val array: SparseArray<Any?>)
