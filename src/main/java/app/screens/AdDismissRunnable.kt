/*
 * Runnable that reports an ad dismissal through onAdDismissed. It then removes the view's
 * AdManager dislike entry and its pause-dismiss callback, running that callback if one was stored.
 */
package app.screens

import android.view.View
import com.zalsara.tv.hub.app.AdManager

class AdDismissRunnable(
    private val view: View?,
    private val kind: Int,
    private val onAdDismissed: () -> Unit
) : Runnable {
    override fun run() {
        // Kind 0 accepts a null view and then only calls onAdDismissed. Other kinds need a
        // non-null view, and view!! throws after onAdDismissed has already run.
        when (kind) {
            0 -> {
                onAdDismissed()
               view?.let{
                   AdManager.feedAdDislikes.remove(view)
                   view.let {
                       val callback =
                           AdManager.pauseAdDismissCallbacks.remove(view)
                       callback?.invoke()
                   }
               }
            }
            else -> {
                onAdDismissed()
                AdManager.feedAdDislikes.remove(view!!)
                val callback =
                    AdManager.pauseAdDismissCallbacks.remove(view)
                callback?.invoke()
            }
        }
    }

}
