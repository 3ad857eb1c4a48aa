// Stand-in for a collection helper (package app.collections): a library internal under an invented
// or obfuscated name, used only by unreached residue branches of app/input. Plain: called members
// only, empty bodies or zero values.
package app.collections

object CollectionUtils {
    fun toList(values: Collection<*>): List<*> = emptyList<Any?>()
}
