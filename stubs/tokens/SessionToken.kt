// Stand-in for a WorkManager start/stop token (package tokens): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package tokens

interface SessionToken
