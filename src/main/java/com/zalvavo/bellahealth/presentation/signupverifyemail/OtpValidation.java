/*
 * The states the code screen's validation can report for the typed code.
 */
package com.zalvavo.bellahealth.presentation.signupverifyemail;

/** What the typed code is before it is sent: missing, of the wrong length, not all digits, or fit to send. */
public enum OtpValidation {
    EMPTY_OTP, INVALID_LENGTH, VALID_OTP_INPUT, INVALID_DIGIT
}
