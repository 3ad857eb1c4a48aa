/*
 * Posted as a Runnable, it performs the view action chosen by kind; only kind 7 acts, and any
 * other kind returns without effect.
 */
package runnables

import android.view.View
import android.view.ViewGroup
import com.zalsara.tv.hub.app.AdManager

/**
 * Kind 7 removes a disliked feed ad: the view leaves its parent, its dismiss callback runs once
 * and its dislike dialog is dropped.
 */
class ViewRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A view with no ViewGroup parent is not removed, but the callback and dislike steps
            // still run.
            7 -> {
                (view.parent as? ViewGroup)?.removeView(view)
                AdManager.feedAdDismissCallbacks.remove(view)?.invoke()
                AdManager.removeFeedAdDislike(view)
            }
        }
    }
}
