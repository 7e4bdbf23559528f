/*
 * Observers of the email-code screen, each casting the LiveData value to the type it expects: a
 * Resource for service results, an OtpValidation for the local check. A right code leads to
 * signIn, whose result LoginStatusObserver turns into stored login state and navigation. Every
 * service failure goes through showServiceError, which also records a lock. All of them write to
 * the fragment's error line and error state.
 */
package verifyemail

import android.os.Bundle
import androidx.lifecycle.Observer
import com.bellalovesme.health.qvue.android.R
import com.zalvavo.bellahealth.presentation.signupverifyemail.OtpValidation
import com.zalvavo.bellahealth.presentation.signupverifyemail.VerifyEmailAddressFragment
import prefs.AppPreferences
import resource.Resource
import resource.Status

/** The check of the typed code: a right code signs the user in with the token it answered; a failure shows. */
class OtpResultObserver<T>(private val fragment: VerifyEmailAddressFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A value that is not a Resource throws ClassCastException.
        val result = value as Resource<*>
        when (result.status) {
            // The success data is cast to String and passed to signIn as the token; data of
            // another type throws.
            Status.SUCCESS -> fragment.getLoginViewModel().signIn(result.data as String)
            Status.ERROR -> showServiceError(fragment, result)
            Status.LOADING -> Unit
        }
    }
}

/** The sending of a code: once sent, a new view of the screen sends none; a failure shows. */
class OtpErrorObserver<T>(private val fragment: VerifyEmailAddressFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val result = value as Resource<*>
        when (result.status) {
            Status.SUCCESS -> fragment.isOtpRequested = true
            Status.ERROR -> showServiceError(fragment, result)
            Status.LOADING -> Unit
        }
    }
}

/** The typed code's check before sending: each mistake shows its message, a fit code clears it. */
class OtpLockObserver<T>(private val fragment: VerifyEmailAddressFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Each validation result maps to a message id, and a fit code maps to null.
        val message = when (value as OtpValidation) {
            OtpValidation.EMPTY_OTP -> R.string.otp_error_empty
            OtpValidation.INVALID_LENGTH -> R.string.otp_error_length
            OtpValidation.INVALID_DIGIT -> R.string.otp_error_digits
            OtpValidation.VALID_OTP_INPUT -> null
        }
        // A fit code leaves the old text in place but turns the error state off.
        message?.let { fragment.binding.tvErrorCode.setText(it) }
        fragment.updateErrorState(message != null)
    }
}

/** The sign-in after a right code: the email and the logged-in flag are kept and the terms screen opens; a failure shows. */
class LoginStatusObserver<T>(private val fragment: VerifyEmailAddressFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val result = value as Resource<*>
        when (result.status) {
            Status.SUCCESS -> {
                // The email and logged-in flag are saved before navigating, so the next screen
                // already sees the user as logged in.
                AppPreferences.putString("USER_EMAIL_ID", fragment.emailAddress)
                AppPreferences.putBoolean("IS_USER_LOGGED_IN", true)
                val args = Bundle()
                args.putBoolean("IS_FROM_LOGIN", fragment.isFromLogin)
                args.putString("USER_BRAND_CODE", fragment.brandCode)
                fragment.navigate(R.id.term_of_use_and_privacy_policy_fragment, args)
            }
            Status.ERROR -> showServiceError(fragment, result)
            Status.LOADING -> Unit
        }
    }
}

/**
 * Shows a failure of the code service or the sign-in under the code. When the service locked the email after too
 * many wrong codes, the error's data is the lock's end: it is kept as the lock the screens check, and the lock shows.
 */
internal fun showServiceError(fragment: VerifyEmailAddressFragment, result: Resource<*>) {
    // Only a Long counts as a lock end; null or other data shows the service's message instead.
    val lockedUntil = result.data as? Long
    if (lockedUntil != null) {
        AppPreferences.putLong("account_locked_time", lockedUntil)
        fragment.binding.tvErrorCode.setText(R.string.lbl_account_is_locked)
    } else {
        // A null message blanks the error line.
        fragment.binding.tvErrorCode.text = result.message
    }
    // Both branches switch the error state on.
    fragment.updateErrorState(true)
}
