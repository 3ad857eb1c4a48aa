// Stand-in for CameraX preview processor internals (package preview): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package preview

import concurrent.ListenableFuture

interface ProcessorHolder {
    val controller: Controller

    interface Controller {
        fun release(): ListenableFuture<*>
    }
}

interface ProcessorStateHolder {
    var surfaceRequest: camera.CaptureSession?
    var pendingSize: Any?
    var surfaceListener: Any?
}
