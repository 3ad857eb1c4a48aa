// Stand-in for an activity-result style observer (package result): a library internal under an invented or obfuscated name, used only by
// unreached residue branches of app/media. Plain: called members only, empty bodies or zero values.
package result

interface Observer {
    fun onChanged(value: Any?)
}
