// Stand-in for Cloud Firestore (not served here): a write fails, as no database answers.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> set(Object data) {
        return Tasks.forException(new IllegalStateException("No Firestore service here"));
    }
}
