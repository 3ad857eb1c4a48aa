/*
 * Callback whose two fields hold different types for each kind; every branch casts them and the
 * argument, so a mismatched value throws ClassCastException.
 */
package app.screens

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zalsara.tv.hub.app.cameraItems

class MultiStepLambda(val kind: Int, val first: Any, val second: Any) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        // The view is stored before the callback runs, so the callback already sees it in state.
        0 -> { val view = arg as View; cameraItems; (second as MutableState<View?>).value = view; (first as () -> Unit)() }
        // Only RESULT_OK runs the callback and sends the message; the branch returns Unit either
        // way.
        1 -> { val result = arg as ActivityResult; if (result.resultCode == android.app.Activity.RESULT_OK) { (first as () -> Unit)(); (second as (String) -> Unit)("已删除") }; Unit }
        // Attaches the lifecycle owner to the nav controller, and the returned disposal does
        // nothing.
        2 -> { val navController = first as NavHostController; val ds = arg as DisposableEffectScope; val owner = second as LifecycleOwner; navController.setLifecycleOwner(owner); object : DisposableEffectResult { override fun dispose() { /* no-op */ } } }
        else -> b1.v_2(first as State<*>, second as b1.e_2)
    }
}
