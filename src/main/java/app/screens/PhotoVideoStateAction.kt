package app.screens

import android.widget.VideoView
import androidx.compose.runtime.MutableState

class PhotoVideoStateAction(val variant: Int, val firstHolder: MutableState<Any?>, val secondHolder: MutableState<Any?>) : () -> Unit {
    /**
     * Each variant writes a different type into secondHolder, so readers must know which variant
     * they belong to.
     */
    override fun invoke() { when (variant) { 0 -> if (!firstHolder.isTrue()) { secondHolder.value = MediaType.PHOTO }
        // Starting the player is skipped when no VideoView is held. The state is still set to
        // false.
        1 -> { (firstHolder.value as VideoView?)?.start(); secondHolder.value = false }
        2 -> { firstHolder.setStateValue(false); secondHolder.value = true }
        // Fills title and body text. Any unlisted variant clears both holders to null.
        3 -> { firstHolder.value = "关于小蓝"; secondHolder.value = "小蓝 是一款纯粹的高保真动态视频壁纸助手。\n\n应用名称：小蓝\n应用包名：com.zalsara.tv.hub.app\n版本信息：100.40.73\n开发版本：v1.0.4 - Compose Base\n\n在这里，您可以将心仪的视频转为桌面艺术，让每次解锁都充满灵动之美。" }
        else -> { firstHolder.value = null; secondHolder.value = null } } } }
