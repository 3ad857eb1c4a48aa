package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 发射闪烁动画，模拟拍照闪光灯效果
 * @param flashState 闪烁状态变量
 */
suspend fun FlashPulse(flashState: MutableState<Boolean>) {
    // If cancelled during the delay, the flag stays true.
    flashState.value = true
    delay(100) // 闪烁 100ms
    flashState.value = false
}
