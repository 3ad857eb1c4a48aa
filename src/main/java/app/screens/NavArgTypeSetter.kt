/*
 * A function object that sets a navigation argument's type to Long when it is passed as an
 * argument builder block.
 */
package app.screens

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** 导航参数类型 */
internal object NavArgTypeSetter : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.LongType
    }
}
