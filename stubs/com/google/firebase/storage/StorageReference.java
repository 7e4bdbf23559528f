// Stand-in for Cloud Storage for Firebase's StorageReference (Firebase is not served here): a file of a bucket of
// the replacement server's file store (stubs/stubserver), named by its path.
package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference below this one; slashes at either end and doubled ones are dropped, as Firebase does. */
    public StorageReference child(String pathString) {
        // Firebase throws IllegalArgumentException on a null or empty pathString; here empty gives
        // this same path, and null a child named null.
        List<String> parts = new ArrayList<>();
        for (String part : (path + "/" + pathString).split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return new StorageReference(bucket, String.join("/", parts));
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
