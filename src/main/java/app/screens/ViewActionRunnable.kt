/*
 * Runnable bound to one View. Kinds 0 and 1 both remove and run the view's feed ad dismiss
 * callback, if any, and drop its dislike entry. Any other kind asks InputMethodManager to show the
 * soft keyboard for the view.
 */
package app.screens

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalsara.tv.hub.app.AdManager

class ViewActionRunnable(
    private val kind: Int,
    private val view: View
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (AdManager.feedAdDismissCallbacks.remove(view))?.let { it() }
                AdManager.feedAdDislikes.remove(view)
            }
            // Kind 1 repeats kind 0. The keyboard request in the last branch passes flags 0 and
            // only takes effect while the view has input focus.
            1 -> {
                (AdManager.feedAdDismissCallbacks.remove(view))?.let { it() }
                AdManager.feedAdDislikes.remove(view)
            }
            else -> {
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    view,
                    0
                )
            }
        }
    }



}
