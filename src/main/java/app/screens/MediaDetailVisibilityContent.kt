package app.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * The lambdas are rebuilt only when their key states change. Passing a new showCopy or
 * showRename instance keeps the old one captured. The casts to MutableState<Any?> hold because
 * these actions write Boolean values into these holders.
 */
@Composable
fun AnimatedVisibilityScope.MediaDetailVisibilityContent(showMore: MutableState<Boolean>, showDetails: MutableState<Boolean>, assetState: MutableState<MediaAssetEntity>, showCopy: MutableState<Boolean>, showRename: MutableState<Boolean>) = mediaMoreCard(assetState.value, remember(showMore) { FlagSetterLambda(showMore, 4) }, remember(showMore) { VideoStateAction(3, showMore as MutableState<Any?>, showCopy as MutableState<Any?>) }, remember(showMore, showDetails) { PhotoVideoStateAction(2, showMore as MutableState<Any?>, showDetails as MutableState<Any?>) }, remember(showMore) { VideoStateAction(4, showMore as MutableState<Any?>, showRename as MutableState<Any?>) })
