/*
 * Finds the user the sign-up requests run as, signing in anonymously when nobody is signed in, and
 * keeps that user in a field.
 */
package com.zalvavo.bellahealth.presentation.signup;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/** The user the sign-up and log-in run as. */
public class UserRepository {
    /** Null until loadUser has an answer. */
    public FirebaseUser user;

    /** The signed-in user; signs in anonymously when there is none, so the code requests can carry its token. */
    public Task<FirebaseUser> loadUser() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser current = auth.getCurrentUser();
        // An existing user comes back at once, without a network call.
        Task<FirebaseUser> task = current != null ? Tasks.forResult(current)
                : auth.signInAnonymously().onSuccessTask(result -> Tasks.forResult(result.getUser()));
        // The field is set only on success; a failed sign-in leaves it null.
        return task.addOnSuccessListener(found -> user = found);
    }
}
