/*
 * Finishes at once, returning its launch intent as the RESULT_OK data, so the caller's result
 * handler gets back the extras it sent.
 */
package com.pridabex.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;

/** Last step of enabling the keyboard: shows nothing and reports the setup done to its caller. */
public class Keyboard_Empty_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
