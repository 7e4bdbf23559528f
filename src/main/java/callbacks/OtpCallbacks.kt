/*
 * Two function objects that forward a result into the OTP view model's LiveData, one for checking
 * a code and one for sending it again. LiveData.setValue must run on the main thread, so these
 * callbacks may only be invoked there.
 */
package callbacks

import com.zalvavo.bellahealth.presentation.signup.OTPViewModel
import resource.Resource

/** The check of a typed code: its result goes to [OTPViewModel.verifyOtpResponse]. */
class VerifyOtpCallback(private val model: OTPViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) = model.verifyOtpResponse.setValue(result)
}

/** The sending of a code: its result goes to [OTPViewModel.resendOtpResponse]. */
class ResendOtpCallback(private val model: OTPViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) = model.resendOtpResponse.setValue(result)
}
