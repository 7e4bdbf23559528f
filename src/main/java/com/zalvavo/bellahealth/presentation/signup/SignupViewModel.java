/*
 * Starts loading the user as soon as it is built and publishes the user found in userLiveData; a
 * failed load leaves it unset.
 */
package com.zalvavo.bellahealth.presentation.signup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseUser;

/** The email screen's state: the user it signs up or logs in as. */
public class SignupViewModel extends ViewModel {
    public final UserRepository repository = new UserRepository();
    public final MutableLiveData<FirebaseUser> userLiveData = new MutableLiveData<>();

    public SignupViewModel() {
        repository.loadUser().addOnSuccessListener(userLiveData::setValue);
    }
}
