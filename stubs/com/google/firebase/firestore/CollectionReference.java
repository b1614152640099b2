// Stand-in for Cloud Firestore (not served here).
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** A new document with a generated id. */
    public DocumentReference document() {
        return new DocumentReference(path + "/" + UUID.randomUUID().toString().replace("-", ""));
    }
}
