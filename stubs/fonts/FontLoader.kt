// Stand-in for a font-loading callback (package fonts): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/media. Plain: called members
// only, empty bodies or zero values.
package fonts

import android.graphics.Typeface

interface FontLoader {
    interface Callback {
        companion object {
            fun deliverTypeface(callback: Callback, typeface: Typeface?) {}
        }
    }
}
