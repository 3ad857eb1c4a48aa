// Stand-in for an audio frame buffer (package app.encoding): a library internal under an invented
// or obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package app.encoding

interface AudioFrameBuffer {
    interface Frame
}
