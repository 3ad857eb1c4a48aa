/*
 * Holds a NavController and pops one destination with navigateUp on each call.
 */
package app.screens

/**
 * Adapts nav.navigateUp() to a callback that takes no arguments.
 */
class SearchBackAction(private val nav: androidx.navigation.NavController) : Function0<Unit> {
    override fun invoke() {
        nav.navigateUp()
    }
}
