/*
 * Toggles the current asset's favorite flag through the view model and reports the change.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainViewModel

class FavoriteToggleAction(
    val viewModel: MainViewModel,
    val onMessage: (String) -> Unit,
    val isFavorite: Boolean,
    val assetState: MutableState<MediaAssetEntity>
) : () -> Unit {

    override fun invoke() {
        viewModel.toggleFavorite(assetState.value.id)
        // isFavorite is the state before the toggle, so true picks the removal message.
        val message = if (isFavorite) "已取消收藏" else "已收藏"
        onMessage(message)
    }
}
