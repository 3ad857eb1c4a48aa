// Stand-in for appcompat styleable arrays (package app.res): a library internal under an invented
// or obfuscated name, used only by unreached residue branches of app/input. Plain: called members
// only, empty bodies or zero values.
package app.res

object Styleables {
    val appCompatTextView = IntArray(0)
}
