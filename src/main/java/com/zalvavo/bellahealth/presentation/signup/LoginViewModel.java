/*
 * Exchanges the custom token from the code check for a Firebase sign-in and reports loading, then
 * success with the user or the error message.
 */
package com.zalvavo.bellahealth.presentation.signup;

import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import livedata.LiveEvent;
import resource.Resource;

/** Signs the user in once the emailed code was right. */
public class LoginViewModel extends ViewModel {
    public final LiveEvent<Resource<FirebaseUser>> loginStatus = new LiveEvent<>();

    /** Signs in with the token the code check answered; the outcome goes to loginStatus. */
    public void signIn(String token) {
        // Loading goes out before the asynchronous sign-in starts.
        loginStatus.setValue(Resource.loading(null));
        FirebaseAuth.getInstance().signInWithCustomToken(token)
                .addOnSuccessListener(result -> loginStatus.setValue(Resource.success(result.getUser())))
                .addOnFailureListener(e -> loginStatus.setValue(Resource.error(e.getMessage(), null)));
    }
}
