/*
 * Runs one of several updates on two untyped state holders, picked by variant.
 */
package app.screens

import android.widget.VideoView
import androidx.compose.runtime.MutableState

class VideoStateAction(val variant: Int, val firstHolder: MutableState<Any?>, val secondHolder: MutableState<Any?>) : () -> Unit {
    /**
     * Variant 0 sets VIDEO only while not recording.
     */
    override fun invoke() { when (variant) { 0 -> if (!firstHolder.isTrue()) { secondHolder.value = MediaType.VIDEO }
        // Starts any VideoView in the first holder, then stores false in the second.
        1, 2 -> { (firstHolder.value as VideoView?)?.start(); secondHolder.value = false }
        3, 4 -> { firstHolder.setStateValue(false); secondHolder.value = true }
        else -> { firstHolder.value = null; secondHolder.value = null } } } }
