// Stand-in for Cloud Firestore's CollectionReference (Firebase is not served here): a collection path of the
// replacement server's document store.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Unchecked here; Firestore rejects a null path.
        return new DocumentReference(path + "/" + documentPath);
    }
}
