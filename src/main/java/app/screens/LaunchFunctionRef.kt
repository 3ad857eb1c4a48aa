package app.screens

/**
 * Wraps the launcher as a plain function. Each call launches exactly one request.
 */
class LaunchFunctionRef(private val launcher: d.h_2<f.j_2, f.a_2>) : (f.j_2) -> Unit {

    override fun invoke(request: f.j_2) {
        launcher.launch(request)
    }
}
