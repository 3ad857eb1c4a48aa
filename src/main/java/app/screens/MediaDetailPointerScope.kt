/*
 * Turns raw pointer events on the media detail page into tap and swipe actions that work through
 * shared Compose state. Each call to handle builds a gesture handler over the same State objects
 * and runs its endless loop inside awaitPointerEventScope. Each pass of that loop waits for a
 * down, then either lets a paused touch on the ad go or tracks movement until release. State
 * values are read at event time, so changes made between gestures take effect.
 */
package app.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import kotlin.math.abs

/**
 * 媒体详情页的点击/滑动手势处理。
 *
 * 手势规则：
 * - 快速点击（单击无移动）：图片不处理，视频则切换暂停/继续
 * - 横向或纵向滑动超过 120 像素：切换到列表中上一条/下一条媒体
 * - 如果处于暂停状态且触摸落在广告卡片 bounds 内 → 释放手势给广告处理
 */
internal class MediaDetailPointerScope(
    private val isPaused: MutableState<Boolean>,
    private val cardBounds: MutableState<Rect?>,
    private val overlayBounds: MutableState<Rect?>,
    private val currentMedia: MutableState<MediaAssetEntity>,
    private val videoView: MutableState<android.widget.VideoView?>,
    private val mediaList: State<List<MediaAssetEntity>>,
    private val currentIndex: State<Int>,
    private val onMediaSelected: State<(MediaAssetEntity) -> Unit>,
    private val onToast: State<(String) -> Unit>
) {
    /**
     * The gesture loop never returns, so this suspends until the pointer-input coroutine is
     * cancelled.
     */
    suspend fun PointerInputScope.handle() {
        with(MediaDetailGestureHandler(
            isPaused, cardBounds, overlayBounds, currentMedia, videoView,
            mediaList, currentIndex, onMediaSelected, onToast
        )) { awaitPointerEventScope { gesture() } }
    }

    private class MediaDetailGestureHandler(
        private val isPaused: MutableState<Boolean>,
        private val cardBounds: MutableState<Rect?>,
        private val overlayBounds: MutableState<Rect?>,
        private val currentMedia: MutableState<MediaAssetEntity>,
        private val videoView: MutableState<android.widget.VideoView?>,
        private val mediaList: State<List<MediaAssetEntity>>,
        private val currentIndex: State<Int>,
        private val onMediaSelected: State<(MediaAssetEntity) -> Unit>,
        private val onToast: State<(String) -> Unit>
    ) {
        suspend fun AwaitPointerEventScope.gesture() {
            gestureLoop@ while (true) {
                // Each pass of the outer loop handles exactly one gesture, starting from the first
                // pointer down.
                val down = awaitFirstDown()
                val downPos = down.position
                android.util.Log.d("PauseDebug", "down at $downPos, paused=${isPaused.value}, bounds=${cardBounds.value}")
                // The ad bounds are tested only while paused, and a null rect never matches.
                val isInCard = isPaused.value && (
                    cardBounds.value?.contains(downPos) == true ||
                    overlayBounds.value?.contains(downPos) == true
                )
                if (isInCard) {
                    android.util.Log.d("PauseDebug", "touch in ad card, releasing to ad")
                    // Consumes nothing and only waits until every pointer is up, then starts over
                    // at the next down.
                    do { val evt = awaitPointerEvent() } while (evt.changes.any { it.pressed })
                    continue
                }

                val touchSlop = viewConfiguration.touchSlop
                // Movement is summed from the down point, so slow drift that adds up past
                // touchSlop still counts as a drag.
                var totalDx = 0f
                var totalDy = 0f
                var isDrag = false

                while (true) {
                    val event = awaitPointerEvent()
                    // With several pointers down, only the last change in the event drives this
                    // gesture.
                    val change = event.changes.last()
                    if (change.pressed) {
                        val delta = change.positionChange()
                        totalDx += delta.x
                        totalDy += delta.y
                        if (abs(totalDx) > touchSlop || abs(totalDy) > touchSlop) isDrag = true
                        // Once isDrag is set it stays true, and changes are consumed only from
                        // then on, so a plain tap is left unconsumed.
                        if (isDrag) change.consume()
                    }
                    // Lifting the tracked pointer ends tracking and hands over to tap or swipe
                    // handling.
                    if (change.changedToUp()) break
                    // 所有手指都已抬起但不是本次抬起：不当作点击或滑动处理
                    if (!event.changes.any { it.pressed }) continue@gestureLoop
                }

                if (!isDrag) {
                    android.util.Log.d("PauseDebug", "tap up, paused=${isPaused.value}")
                    // Taps on any type other than "video" do nothing; if videoView is null, the
                    // pause flag still flips.
                    if (currentMedia.value.type == "video") {
                        if (isPaused.value) {
                            videoView.value?.start()
                            isPaused.value = false
                        } else {
                            videoView.value?.pause()
                            isPaused.value = true
                        }
                    }
                } else {
                    android.util.Log.d("PauseDebug", "drag end dx=$totalDx dy=$totalDy")
                    // The list, index and callbacks are read once at release, so move works on one
                    // consistent snapshot.
                    val items = mediaList.value
                    val index = currentIndex.value
                    val selectItem = onMediaSelected.value
                    val showToast = onToast.value
                    fun move(delta: Float) {
                        // A positive delta (right or down) selects the previous item and a
                        // negative one the next. On an empty list, index 0 and lastIndex -1 make
                        // either direction show a toast.
                        if (delta > 0f) {
                            if (index > 0) {
                                selectItem(items[index - 1])
                            } else {
                                showToast("已经是第一张了")
                            }
                        } else {
                            if (index < items.lastIndex) {
                                selectItem(items[index + 1])
                            } else {
                                showToast("已经是最后一张了")
                            }
                        }
                    }
                    // Only the larger axis is tested against 120. For example, dx=150 and dy=-200
                    // use the vertical axis and move to the next item, while dx=100 and dy=40 do
                    // nothing.
                    if (abs(totalDx) > abs(totalDy)) {
                        if (abs(totalDx) > 120f) move(totalDx)
                    } else {
                        if (abs(totalDy) > 120f) move(totalDy)
                    }
                }
            }
        }
    }
}
