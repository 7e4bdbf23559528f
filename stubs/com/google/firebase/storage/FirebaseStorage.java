// Stand-in for Cloud Storage for Firebase's FirebaseStorage (Firebase is not served here): the entry point of a
// file store kept by the replacement server (stubs/stubserver, /storage/<bucket>/<path>).
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url: "gs://<bucket>" (or the bucket name alone). */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.startsWith("gs://") ? url.substring("gs://".length()) : url);
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
