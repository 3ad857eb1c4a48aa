/*
 * Dispatcher in the style of MultiAction with two paths. actionType 0 stops an active recording
 * and then runs the callback held in stateOwner. Any other type returns the result of g on the b
 * field of a j4.g_2, with its arguments taken from the other two slots.
 */
package app.screens

import androidx.camera.video.Recording
import androidx.compose.runtime.MutableState

// Several actions share this class; actionType picks the behaviour.
class MultiAction2(
    private val stateOwner: Any,
    private val stateValue: Any,
    private val extra: Any,
    private val actionType: Int,
) : () -> Any {
    /**
     * Branch 0 matches MultiAction branch 0, but the recording state arrives in extra instead of
     * callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                val recording = extra as MutableState<Recording?>
                val isRecording = stateValue as MutableState<Boolean>
                if (isRecording.value) {
                    recording.value?.close()
                    recording.value = null
                    isRecording.value = false
                }
                (stateOwner as () -> Unit).invoke()
                return Unit
            }
            else -> {
                val holder = stateOwner as j4.g_2
                // The !! throws NullPointerException when b is null. MultiAction's fallback branch
                // skips the call in that case instead.
                val repo = holder.b!!
                val typeHolder = stateValue as j4.o_2
                val counts = extra as j4.a_2
                return repo.g(typeHolder.a(), counts.i.d)
            }
        }
    }
}
