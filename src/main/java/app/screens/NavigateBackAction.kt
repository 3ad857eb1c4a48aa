package app.screens

class NavigateBackAction(private val controller: a1.C_2) : () -> Unit {
    /**
     * Each call to invoke calls j on the controller exactly once.
     */
    override fun invoke() {
        controller.j()
    }
}
