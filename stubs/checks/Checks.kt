// Stand-in for a camera2 capture-result checker (package checks): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package checks

class ResultChecker(val mode: Int)
