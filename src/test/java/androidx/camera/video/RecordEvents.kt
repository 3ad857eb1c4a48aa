/*
 * Lives in CameraX's own package so tests can build Recorder events. Every event shares one zeroed
 * stats object, and finalize picks the plain or the error factory by code, both with an empty
 * output URI.
 */
package androidx.camera.video

import android.net.Uri

/** The recording events CameraX's Recorder delivers (their factories are package-private). */
object RecordEvents {
    private val stats = RecordingStats.of(0, 0, AudioStats.of(AudioStats.AUDIO_STATE_DISABLED, null, 0.0, 0))

    fun start(options: OutputOptions): VideoRecordEvent = VideoRecordEvent.start(options, stats)

    fun finalize(options: OutputOptions, error: Int): VideoRecordEvent =
        if (error == VideoRecordEvent.Finalize.ERROR_NONE) VideoRecordEvent.finalize(options, stats, OutputResults.of(Uri.EMPTY))
        else VideoRecordEvent.finalizeWithError(options, stats, OutputResults.of(Uri.EMPTY), error, null)
}
