// Stand-in for CameraX video-encoder session internals (package video): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media, app/dispatch
// and app/exec. Plain: called members only, empty bodies or zero values.
package video

import completer.CompleterResolver

interface AudioEncoderSession {
    val deferrableSurface: app.dispatch.DeferrableSurfaceHolder?

    fun resetSurface()
}

interface EncoderResult

interface EncoderStateTracker

interface ReleasedSurface {
    var releaseCompleter: CompleterResolver.Completer<Void>?
    val completer: CompleterResolver.Completer<Void?>

    fun release()
}

interface VideoEncoderSession {
    var transformationInfo: camera.CaptureSession.Result?

    interface Graph {
        fun listener(): Listener

        interface Listener {
            fun onResult(result: EncoderResult?)
        }
    }
}
