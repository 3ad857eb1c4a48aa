package app.screens

import androidx.compose.ui.viewinterop.AndroidViewHolder
import com.zalsara.tv.hub.app.AdManager

/**
 * Kinds 2 and 3 run the callback directly; the others hand it on.
 */
class AdRunnable(val kind: Int, val callback: () -> Unit) : Runnable {
    override fun run() {
        when (kind) {
            0 -> AdManager.invokeSlotRequestCallback(callback)
            1 -> AdManager.invokeRequestAdOnUiThread(callback)
            2 -> callback()
            3 -> callback()
            else -> AndroidViewHolder.a(callback)
        }
    }
}
