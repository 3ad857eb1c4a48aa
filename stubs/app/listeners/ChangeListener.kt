// Stand-in for a change listener (package app.listeners): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package app.listeners

interface ChangeListener
