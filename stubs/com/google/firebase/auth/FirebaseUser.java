// Stand-in for Firebase Authentication (not served here).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
