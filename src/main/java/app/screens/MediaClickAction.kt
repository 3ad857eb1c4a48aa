/*
 * Navigation callback for a media item tap: opens the media route built from the item's id.
 */
package app.screens

import androidx.navigation.NavController
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class MediaClickAction(
    private val navController: NavController,
) : (MediaAssetEntity) -> Unit {
    override fun invoke(media: MediaAssetEntity) {
        navController.navigate("media/${media.id}")
    }
}
