// Stand-in for Cloud Firestore's DocumentReference (Firebase is not served here): reads and writes one
// document at the replacement server (stubs/stubserver), sending the signed-in user's token.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.internal.StubHttp;
import com.google.gson.JsonObject;

import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return StubHttp.call(() -> {
            try {
                JsonObject data = StubHttp.send("GET", documentUrlPath(), signedInToken(), null);
                return new DocumentSnapshot(data);
            } catch (StubHttp.HttpException e) {
                if (e.status == 404) {
                    return new DocumentSnapshot(null);
                }
                throw e;
            }
        });
    }

    /** With SetOptions.merge() the data is merged into the stored document, otherwise it replaces it. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        JsonObject body = StubHttp.GSON.toJsonTree(data).getAsJsonObject();
        // Null options replace the document here, where Firestore throws a NullPointerException.
        String method = options != null && options.merge ? "PATCH" : "PUT";
        return StubHttp.call(() -> {
            StubHttp.send(method, documentUrlPath(), signedInToken(), body);
            return null;
        });
    }

    public Task<Void> delete() {
        return StubHttp.call(() -> {
            StubHttp.send("DELETE", documentUrlPath(), signedInToken(), null);
            return null;
        });
    }

    private String documentUrlPath() {
        return "documents/" + StubHttp.encodePath(path);
    }

    private static String signedInToken() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getIdToken(false).getResult().getToken();
    }
}
