// Stand-ins for obfuscated activity-compose internals (the launcher holder of a registered
// activity result and a holder of cancellables) that app.screens.AdDisposableEffect and
// app.screens.EffectDisposer use; they have no public counterpart. Called members only.
package d

import androidx.activity.result.ActivityResultLauncher

class a_2 {
    var a: ActivityResultLauncher<*>? = null
}

class `d_2$d` {
    val b: List<c.c_2> = emptyList()
}
