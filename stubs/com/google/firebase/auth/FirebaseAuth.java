// Stand-in for Firebase Authentication's FirebaseAuth (Firebase is not served here): signs in anonymously at
// the replacement server (stubs/stubserver) and keeps the signed-in user (uid, email, token) in the
// SharedPreferences file "firebase_auth" of startup.Initializer.appContext, so a restart finds it.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.StubHttp;
import com.google.gson.JsonObject;

import startup.Initializer;

public class FirebaseAuth {
    private static final String PREFERENCES = "firebase_auth";
    private static final String KEY_UID = "uid";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = preferences();
        String uid = preferences.getString(KEY_UID, null);
        if (uid == null) {
            return null;
        }
        return new FirebaseUser(uid, preferences.getString(KEY_EMAIL, null), preferences.getString(KEY_TOKEN, null));
    }

    public void signOut() {
        preferences().edit().clear().apply();
    }

    public Task<AuthResult> signInAnonymously() {
        return StubHttp.call(() -> {
            JsonObject answer = StubHttp.send("POST", "auth/anonymous", null, new JsonObject());
            FirebaseUser user = new FirebaseUser(answer.get(KEY_UID).getAsString(), null,
                    answer.get(KEY_TOKEN).getAsString());
            preferences().edit()
                    .clear()
                    .putString(KEY_UID, user.getUid())
                    .putString(KEY_TOKEN, user.token)
                    .commit();
            return new AuthResult(user);
        });
    }

    private static SharedPreferences preferences() {
        if (Initializer.appContext == null) {
            throw new IllegalStateException("startup.Initializer.init(context) has not run");
        }
        return Initializer.appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
