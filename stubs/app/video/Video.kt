// Stand-in for CameraX recorder internals (package app.video): a library internal under an invented
// or obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package app.video

import android.view.Surface
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import java.util.concurrent.Future

interface ReleasedSurface {
    val surfaceListener: Consumer<Surface>
}

interface VideoEncoderSession {
    var videoSourceState: VideoSource.State
    val activeRecording: Any?
    var sourceInactivePending: Boolean
    val currentRecording: Recording?
    val pendingStopFuture: Future<*>?
    val videoEncoder: Any?
    val serialExecutor: Executor

    fun handleSourceInactive(forced: Boolean)

    fun stopRecording(recording: Recording?, code: Int, error: Throwable?)

    interface Recording {
        fun isStopped(): Boolean
    }

    interface AudioCallback {
        val owner: Owner
        val errorSink: ErrorSink

        interface Owner {
            var audioAmplitude: Double
        }

        interface ErrorSink {
            fun reportError(error: Throwable)
        }
    }

    companion object {
        fun releaseEncoder(encoder: Any) {}
    }
}

interface VideoSource {
    enum class State { INACTIVE, ACTIVE_STREAMING, ACTIVE_NON_STREAMING }
}
