// Stand-in for the Kotlin function type (package app.functions) that app/media's TaskRunnable2
// casts the app's view callback to: a typealias, so the app's own lambda passes the cast.
package app.functions

import android.view.View

typealias KotlinFunction = (View) -> Unit
