/*
 * Binds one MediaAssetEntity to a callback, so a no-argument click handler passes that entity.
 * Every kind branch makes the same call.
 */
package app.screens

import com.zalsara.tv.hub.app.data.MediaAssetEntity

class EntityClickAction(
    private val callback: (MediaAssetEntity) -> Unit,
    private val entity: MediaAssetEntity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(entity)
            1 -> callback(entity)
            else -> callback(entity)
        }
    }
}
