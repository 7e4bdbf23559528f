/*
 * Connect adapter callbacks to the drawer and options sheets. The position callbacks return the
 * tapped row's position through deliver, which passes it to the opener and closes the sheet.
 */
package app.bottomsheet

/** A "now" row of the drawer sheet was tapped: the sheet's callback resets the current test step. */
class DrawerClickListener(private val sheet: DrawerBottomSheet) : () -> Unit {
    override fun invoke() = sheet.resetCurrentTestStep()
}

/** The drawer sheet hands the tapped row's position back. */
class DrawerItemSelectListener(private val sheet: DrawerBottomSheet) : (Int) -> Unit {
    override fun invoke(position: Int) = sheet.deliver(position)
}

/** The options sheet hands the chosen row's position back. */
class OptionSelectListener(private val sheet: OptionsBottomSheet) : (Int) -> Unit {
    override fun invoke(position: Int) = sheet.deliver(position)
}
