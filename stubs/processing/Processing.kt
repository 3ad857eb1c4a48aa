// Stand-in for CameraX surface-processing internals (package processing): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/media and
// app/dispatch. Plain: called members only, empty bodies or zero values.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import completer.CompleterResolver
import java.util.concurrent.Executor

interface OutputEdge {
    interface Connection {
        fun invalidate()
    }
}

interface ProcessorNode {
    val outputs: Map<*, Edge>?

    interface Edge {
        var closed: Boolean

        fun disconnect()
    }
}

interface SurfaceCloser {
    fun close()
}

interface SurfaceEdge {
    fun updateTransformation(rotationDegrees: Int, mirroring: Int)

    interface SettableSurface {
        var completer: CompleterResolver.Completer<Void>?
    }
}

interface SurfaceOutputImpl {
    var closeCompleter: CompleterResolver.Completer<Void>?
}

interface SurfaceProcessorNode {
    interface OutConfig {
        fun rotationDegrees(): Int

        fun isMirroring(): Boolean
    }
}

interface SurfaceTextureHolder : SurfaceTexture.OnFrameAvailableListener {
    var inputCount: Int
    val renderer: Renderer
    val executor: Executor
    val handler: Handler

    interface Renderer {
        val externalTextureId: Int

        fun ensureInitialized(enabled: Boolean)

        fun bindExternalTexture()
    }
}

class SurfaceTextureListener(val holder: SurfaceTextureHolder, val texture: SurfaceTexture, val surface: Surface)
