// Stands in for com.google.firebase.auth.FirebaseUser of Firebase Authentication (not served): the signed-in address;
// there is no mail service here, so the verification mail is handed over and goes nowhere.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        return Tasks.forResult(null);
    }
}
