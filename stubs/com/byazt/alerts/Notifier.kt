// Stand-in for a notifier (package com.byazt.alerts): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/dispatch. Plain: called members
// only, empty bodies or zero values.
package com.byazt.alerts

interface Notifier {
    companion object {
        fun dispatch(notifier: Notifier) {}
    }
}
