// Stand-in for Firebase Authentication's FirebaseAuth (Firebase is not served here): signs in anonymously or with
// a custom token at the replacement server (stubs/stubserver) and keeps the signed-in user (uid, email, token) in the
// SharedPreferences file "firebase_auth" of startup.Initializer.appContext, so a restart finds it.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.StubHttp;
import com.google.gson.JsonElement;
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

    /**
     * Clears only the kept user here; Firebase also notifies its auth state listeners.
     */
    public void signOut() {
        preferences().edit().clear().apply();
    }

    /**
     * Always asks the server for a new user and replaces the kept one, even one already signed in
     * anonymously; Firebase returns that anonymous user instead.
     */
    public Task<AuthResult> signInAnonymously() {
        return StubHttp.call(() -> {
            JsonObject answer = StubHttp.send("POST", "auth/anonymous", null, new JsonObject());
            FirebaseUser user = new FirebaseUser(answer.get(KEY_UID).getAsString(), null,
                    answer.get(KEY_TOKEN).getAsString());
            return keep(user);
        });
    }

    private static SharedPreferences preferences() {
        if (Initializer.appContext == null) {
            throw new IllegalStateException("startup.Initializer.init(context) has not run");
        }
        return Initializer.appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Signs in with a custom token (a right emailed code's answer): the server swaps it for that user's session. */
    public Task<AuthResult> signInWithCustomToken(String customToken) {
        return StubHttp.call(() -> {
            JsonObject request = new JsonObject();
            request.addProperty(KEY_TOKEN, customToken);
            JsonObject answer = StubHttp.send("POST", "auth/custom", null, request);
            JsonElement email = answer.get(KEY_EMAIL);
            return keep(new FirebaseUser(answer.get(KEY_UID).getAsString(),
                    email == null || email.isJsonNull() ? null : email.getAsString(), answer.get(KEY_TOKEN).getAsString()));
        });
    }

    /** Keeps the user as the signed-in one. */
    private static AuthResult keep(FirebaseUser user) {
        preferences().edit()
                .clear()
                .putString(KEY_UID, user.getUid())
                .putString(KEY_EMAIL, user.getEmail())
                .putString(KEY_TOKEN, user.token)
                .commit();
        return new AuthResult(user);
    }
}
