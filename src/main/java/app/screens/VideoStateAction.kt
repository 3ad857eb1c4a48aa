package app.screens

import android.widget.VideoView
import androidx.compose.runtime.MutableState

class VideoStateAction(val variant: Int, val videoHolder: MutableState<Any?>, val stateHolder: MutableState<Any?>) : () -> Unit {
    /**
     * Variant 0 sets VIDEO only when no media type is already set.
     */
    override fun invoke() { when (variant) { 0 -> if (!videoHolder.hasMediaType()) { stateHolder.value = MediaType.VIDEO }
        // 1 and 2 run the same branch, as do 3 and 4.
        1, 2 -> { (videoHolder.value as VideoView?)?.start(); stateHolder.value = false }
        3, 4 -> { videoHolder.setStateValue(false); stateHolder.value = true }
        else -> { videoHolder.value = null; stateHolder.value = null } } } }
