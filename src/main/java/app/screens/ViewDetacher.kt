/*
 * Supplies a stored View to an Android view factory, detaching it from any previous parent first.
 */
package app.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState

class ViewDetacher(
    private val viewState: MutableState<View>,
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val view = viewState.value
        (view.parent as? ViewGroup)?.removeView(view)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return view
    }
}
