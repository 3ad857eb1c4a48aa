// Stand-in for CameraX capture-request and media-format internals (package app.media): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media. Plain: called members only, empty bodies or zero values.
package app.media

import android.media.MediaFormat
import java.util.concurrent.Executor

interface CaptureRequestControl {
    val executor: Executor

    fun applyOptions(completer: completer.CompleterResolver.Completer<Void>?)
}

class MediaFormatHolder(val format: MediaFormat?, val kind: Int)

interface PendingTask {
    fun bind(completer: app.concurrent.CompleterResolver.Completer)
}
