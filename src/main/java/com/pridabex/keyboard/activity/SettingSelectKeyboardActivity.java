/*
 * Pass-through step: starts the sound and vibration settings with IS_FROM_SETTING false and
 * finishes, so back does not return here.
 */
package com.pridabex.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Setup path after a theme is chosen outside the settings: goes on to the size and sound step. */
public class SettingSelectKeyboardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Keyboard_ETC_Setting_Activity.class).putExtra("IS_FROM_SETTING", false));
        finish();
    }
}
