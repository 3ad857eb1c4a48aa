package app.screens

object NavigatePopUpToAction : (a1.F_2) -> Unit {

    /**
     * b is set before a receives PopUpToInclusive.
     */
    override fun invoke(navigate: a1.F_2) {
        navigate.b = true
        navigate.a(PopUpToInclusive)
    }
}
