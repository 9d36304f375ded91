// Stands in for com.google.firebase.auth.FirebaseAuth of Firebase Authentication (sign-in; not served): accounts live
// in memory in this process; signing in with an address and its password hands back that address's user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email)))
            return Tasks.forException(new IllegalArgumentException("no account with this address and password"));
        FirebaseUser user = current = new FirebaseUser(email);
        return Tasks.forResult(() -> user);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email))
            return Tasks.forException(new IllegalStateException("the address is already in use"));
        // Passwords are kept in memory as given, with none of Firebase's checks such as the
        // six-character minimum, and are lost when the process ends.
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public synchronized void signOut() {
        current = null;
    }
}
