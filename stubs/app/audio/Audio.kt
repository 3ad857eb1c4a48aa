// Stand-in for the CameraX audio source (package app.audio): a library internal under an invented
// or obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package app.audio

interface AudioSource {
    val audioAmplitude: Double
    val state: State
    val stream: Releasable
    val provider: Releasable

    fun setBufferProvider(provider: Any?)

    fun resetInternal()

    fun setState(state: State)

    enum class State { CONFIGURED, STARTED, RELEASED }

    interface Callback

    interface Releasable {
        fun release()
    }
}

class AudioAccessError : Exception()
