package app.screens

/**
 * Built by ScaffoldContentLambda as the callback handed to SettingsScreen.
 */
class CallbackAction(
    private val navController: a1.C_2
) : () -> Unit {
    override fun invoke() {
        navController.j()
    }
}
