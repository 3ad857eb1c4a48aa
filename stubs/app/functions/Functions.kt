// Stand-in for the Kotlin function type the app casts its view callback to (package app.functions): a library internal under an invented or obfuscated name, used only by
// unreached residue branches of app/media. Plain: called members only, empty bodies or zero values.
package app.functions

import android.view.View

typealias KotlinFunction = (View) -> Unit
