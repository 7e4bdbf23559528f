// Stand-in for Firebase Authentication's FirebaseUser (Firebase is not served here): the signed-in user that
// the FirebaseAuth stand-in keeps; its ID token is the replacement server's Bearer token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final String token;

    FirebaseUser(String uid, String email, String token) {
        this.uid = uid;
        this.email = email;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Already complete: the server's tokens do not expire, so there is nothing to refresh. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; Firebase fetches a new ID token when it is true.
        return Tasks.forResult(new GetTokenResult(token));
    }
}
