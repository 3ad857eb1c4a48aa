/*
 * Configures a navigation argument as a string and returns Unit typed as Any.
 */
package app.screens

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgStringType : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        // Any argument that is not a NavArgumentBuilder makes this cast throw ClassCastException.
        val builder = arg as NavArgumentBuilder
        // Makes the argument a string, so it can be read back with getString.
        builder.type = NavType.StringType
        return Unit
    }
}
