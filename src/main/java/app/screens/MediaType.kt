package app.screens

import androidx.compose.runtime.MutableState

/** 拍摄模式 */
enum class MediaType { PHOTO, VIDEO }

/** The recording flag held as MutableState<Any?>: mode switches are refused while it is true. */
fun MutableState<Any?>.isTrue(): Boolean = value == true

fun MutableState<Any?>.setStateValue(value: Any?) {
    this.value = value
}
