// Stand-in for Firebase Authentication's GetTokenResult (Firebase is not served here): the signed-in user's
// token, which the app sends to its services as the Bearer header.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
