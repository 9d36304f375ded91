// TEMPORARY placeholder for login/LoginActivity.kt (part "login and My"); delete it when that file leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal.login;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent createIntentWithAction(Context context, String nextAction) {
        return new Intent(context, LoginActivity.class).putExtra("nextAction", nextAction);
    }
}
