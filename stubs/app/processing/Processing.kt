// Stand-in for CameraX GL surface-processing internals (package app.processing): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media.
// Plain: called members only, empty bodies or zero values.
package app.processing

import android.view.Surface
import java.util.concurrent.Executor

interface SurfaceOutput

interface SurfaceTextureHolder {
    companion object {
        val NO_SURFACE: Any? = null
    }
}

interface SurfaceTextureProvider {
    val glExecutor: Executor
    val renderer: Renderer
    val requestSurfaces: MutableMap<app.camera.OutputSurface, Surface>
    val pendingRequests: MutableCollection<PendingSnapshot>

    interface PendingSnapshot

    interface Renderer {
        val outputSurfaces: MutableMap<Surface, Any?>

        fun checkInitialized(initialized: Boolean)

        fun checkGlThread()
    }
}
