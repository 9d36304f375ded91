// Stands in for com.google.firebase.auth.AuthResult of Firebase Authentication (not served): the user a sign-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
