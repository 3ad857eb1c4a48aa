// Stand-in for the Kotlin function types (package functions) that app/media's residue classes cast
// the app's lambdas to: typealiases, so the app's own lambdas pass the casts.
package functions

import android.view.View

typealias Action = () -> Unit

typealias KotlinFunction = (Any?) -> Unit

typealias TriFunction = (View, Float, Float) -> Unit
