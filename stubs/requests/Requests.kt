// Stand-in for camera2 repeating-request internals (package requests): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package requests

import completer.CompleterResolver

interface Listener

interface RepeatingRequestStarter {
    var startCompleter: CompleterResolver.Completer<Void>?

    interface Listener
}
