package app.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * The lambdas are rebuilt only when their key states change. Passing a new isDeleting or
 * isFullscreen instance keeps the old one captured. The casts to MutableState<Any?> hold because
 * these actions write Boolean values into these holders.
 */
@Composable
fun AnimatedVisibilityScope.MediaDetailVisibilityContent(isVisible: MutableState<Boolean>, isPlaying: MutableState<Boolean>, assetState: MutableState<MediaAssetEntity>, isDeleting: MutableState<Boolean>, isFullscreen: MutableState<Boolean>) = mediaMoreCard(assetState.value, remember(isVisible) { FlagSetterLambda(isVisible, 4) }, remember(isVisible) { VideoStateAction(3, isVisible as MutableState<Any?>, isDeleting as MutableState<Any?>) }, remember(isVisible, isPlaying) { PhotoVideoStateAction(2, isVisible as MutableState<Any?>, isPlaying as MutableState<Any?>) }, remember(isVisible) { VideoStateAction(4, isVisible as MutableState<Any?>, isFullscreen as MutableState<Any?>) })
