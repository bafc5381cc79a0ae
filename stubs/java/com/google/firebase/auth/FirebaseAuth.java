package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication: no sign-in is offered, so nobody is ever signed in.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user; always null since nobody can sign in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
