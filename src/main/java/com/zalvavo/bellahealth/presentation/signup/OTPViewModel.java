/*
 * Holds what the code screen needs: the verify and resend use cases, the Firebase auth instance,
 * and events for their responses. The typed code's validation state lives in a single LiveData
 * reachable by two names.
 */
package com.zalvavo.bellahealth.presentation.signup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.zalvavo.bellahealth.presentation.signupverifyemail.OtpValidation;

import java.util.HashMap;

import domain.ResendOtpRequests;
import domain.VerifyOtpRequests;
import livedata.LiveEvent;
import resource.Resource;

/** The code screen's requests: send a code to the email, check the typed one. */
public class OTPViewModel extends ViewModel {
    public final LiveEvent<Resource<?>> verifyOtpResponse = new LiveEvent<>();
    public final LiveEvent<Resource<?>> resendOtpResponse = new LiveEvent<>();
    public final MutableLiveData<OtpValidation> otpValidation = new MutableLiveData<>();
    /** Another name of otpValidation: the screen writes one name and watches the other. */
    public final MutableLiveData<OtpValidation> otpInputState = otpValidation;
    public final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    public final VerifyOtpRequests verifyOtpUseCase = new VerifyOtpRequests();
    public final ResendOtpRequests resendOtpUseCase = new ResendOtpRequests();

    /** A new map of the headers every code request carries; the screen adds the Authorization header. */
    public HashMap<String, String> getHeaders() {
        // A new map on each call, so headers added for one request do not carry into the next.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
