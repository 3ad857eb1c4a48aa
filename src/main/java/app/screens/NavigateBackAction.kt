package app.screens

class NavigateBackAction(private val controller: androidx.navigation.NavController) : () -> Unit {
    /**
     * Each call to invoke calls navigateUp on the controller exactly once.
     */
    override fun invoke() {
        controller.navigateUp()
    }
}
