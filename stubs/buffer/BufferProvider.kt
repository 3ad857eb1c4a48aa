// Stand-in for an audio buffer provider (package buffer): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package buffer

interface BufferProvider
