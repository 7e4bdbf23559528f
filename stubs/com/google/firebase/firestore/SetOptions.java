// Stand-in for Cloud Firestore's SetOptions (Firebase is not served here): whether a write merges into the
// stored document.
package com.google.firebase.firestore;

public final class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
