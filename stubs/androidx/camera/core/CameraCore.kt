// Stand-in for CameraX core internals under obfuscated names (c_2, d_2, e_2): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/media and
// app/dispatch. Plain: called members only, empty bodies or zero values.
package androidx.camera.core

interface c_2

interface d_2 : app.dispatch.ImageReaderProxy {
    val a: Any
    var c: Int

    fun k(reader: app.dispatch.ImageReaderProxy)
}

interface e_2 {
    fun b()
}
