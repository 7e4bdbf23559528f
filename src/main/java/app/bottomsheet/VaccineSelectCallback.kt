/*
 * Hands the tapped vaccine option to the sheet's opener through deliver, which also closes the
 * sheet.
 */
package app.bottomsheet

import com.zalvavo.bellahealth.model.remote.StepModel.StepData.Step.Config.Option

/** A tapped vaccine row: the sheet hands the option back. */
class VaccineSelectCallback(private val sheet: VaccineProviderBottomSheet) : (Option) -> Unit {
    override fun invoke(option: Option) = sheet.deliver(option)
}
