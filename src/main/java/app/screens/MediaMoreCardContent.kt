package app.screens

import androidx.compose.runtime.Composable
import com.zalsara.tv.hub.app.data.MediaAssetEntity

class MediaMoreCardContent(
    private val entity: MediaAssetEntity,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val onThirdAction: () -> Unit,
    private val onFourthAction: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Forwards the entity and the four callbacks to mediaMoreCard in the order they were
        // given.
        mediaMoreCard(entity, onFirstAction, onSecondAction, onThirdAction, onFourthAction)
    }
}
