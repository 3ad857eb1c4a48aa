// Stand-in for the Kotlin function types the app casts its lambdas to (package functions): a library internal under an invented or obfuscated name, used only by
// unreached residue branches of app/media. Plain: called members only, empty bodies or zero values.
package functions

import android.view.View

typealias Action = () -> Unit

typealias KotlinFunction = (Any?) -> Unit

typealias TriFunction = (View, Float, Float) -> Unit
