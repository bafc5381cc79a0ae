package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication: a signed-in user.
 */
public abstract class FirebaseUser {

    public abstract String getDisplayName();

    public abstract String getEmail();
}
