// Stand-in for a service locator and the camera providers it serves (package providers): a library
// internal under an invented or obfuscated name, used only by unreached residue branches of
// app/exec. Plain: called members only, empty bodies or zero values.
package providers

interface CameraInfoProvider

interface CameraProvider

class ServiceLocator {
    fun get(type: Class<*>): Any? = null

    companion object {
        val instance = ServiceLocator()
    }
}
