// Stand-in for a value consumer (package functional): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package functional

interface ValueConsumer {
    fun accept(value: Any?)
}
