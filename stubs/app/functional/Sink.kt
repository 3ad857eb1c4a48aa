// Stand-in for a sink (package app.functional): a library internal under an invented or obfuscated
// name, used only by unreached residue branches of app/media. Plain: called members only, empty
// bodies or zero values.
package app.functional

interface Sink {
    fun accept(value: Any)
}
