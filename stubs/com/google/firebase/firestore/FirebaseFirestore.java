// Stand-in for Cloud Firestore's FirebaseFirestore (Firebase is not served here): the entry point of a
// document store kept by the replacement server (stubs/stubserver).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // Unchecked here; Firestore rejects a null path.
        return new CollectionReference(collectionPath);
    }
}
