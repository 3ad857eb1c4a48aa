/*
 * Callback chosen by kind: 0 finishes the activity, if there is one, and returns Unit; other kinds
 * return new mutable state, true when there is no activity or AdManager's timer disables ads.
 */
package app.screens

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import com.zalsara.tv.hub.app.AdManager

class ActivityAction(
    private val activity: Activity?,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity?.finish()
                Unit
            }

            else -> mutableStateOf(activity == null || AdManager.isAdDisabledByTimer())
        }
    }
}
