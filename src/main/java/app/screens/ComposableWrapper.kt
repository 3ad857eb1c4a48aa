/*
 * Composable callback whose untyped arguments are cast at call time by kind: kind 0 draws
 * mediaTopBar from an entity, an action and a modifier; any other kind provides the back stack
 * entry's local owners around the content lambda, using the saveable state holder.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class ComposableWrapper(
    private val subject: Any,
    private val source: Any,
    private val attachment: Any,
    private val kind: Int
) {
    /**
     * If the stored arguments do not match the types expected for the kind, a ClassCastException
     * is thrown here.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> mediaTopBar(
                subject as MediaAssetEntity,
                source as MediaAction,
                attachment as Modifier,
            )

            else -> (subject as NavBackStackEntry).LocalOwnersProvider(
                source as SaveableStateHolder,
                attachment as @Composable () -> Unit,
            )
        }
    }
}
