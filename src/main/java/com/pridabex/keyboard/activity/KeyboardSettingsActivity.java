/*
 * Settings entry built in code as a vertical column of buttons, one per settings screen, that also
 * publishes itself in a static field while it is alive.
 */
package com.pridabex.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import prefs.PrefsHelper;
import res.StringRes;

/**
 * The input method's settings entry (method.xml): records this package as the keyboard's host and its
 * input method's label as the keyboard's name (KeyboardSelectActivity finds it enabled by it), makes
 * the THEME folder the theme screens keep themes in, and lists the setting screens.
 */
public class KeyboardSettingsActivity extends Activity {
    /**
     * Null before the first create and after the registered instance is destroyed.
     */
    public static Activity activeInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;
        // Each preference is written only while empty, so a value stored earlier, here or
        // elsewhere, is never replaced.
        if (TextUtils.isEmpty(PrefsHelper.getString(this, "pref_app_package"))) PrefsHelper.putString(this, "pref_app_package", getPackageName());
        if (TextUtils.isEmpty(PrefsHelper.getString(this, "pref_keyboard_name"))) PrefsHelper.putString(this, "pref_keyboard_name", getString(StringRes.keyboard_ime_name));
        // mkdirs creates any missing parents and does nothing when the folder already exists; its
        // result is not checked.
        new File(getFilesDir(), "THEME").mkdirs();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        add(list, "Enable and select the keyboard", KeyboardSelectActivity.class);
        add(list, "Themes", NewKeyboardThemeActivity.class);
        add(list, "Theme categories", KeyboardNewThemeActivity.class);
        add(list, "Theme list", KeyboardThemeActivity.class);
        add(list, "Photo theme", PhotoThemeActivity.class);
        add(list, "Key colours", SettingButtonColorActivity.class);
        add(list, "Keyboard size", SettingKeyboardSizeActivity.class);
        add(list, "Sound and vibration", Keyboard_ETC_Setting_Activity.class);
        add(list, "New memo", Keyboard_EditMemo_Activity.class);
        add(list, "Favourite apps", Keyboard_FavSelect_Activity.class);
        setContentView(list);
    }

    private void add(LinearLayout list, String title, final Class<? extends Activity> screen) {
        Button button = new Button(this);
        button.setText(title);
        // Every screen started from here gets IS_FROM_SETTING true; SettingSelectKeyboardActivity
        // starts a screen with false for the same key.
        button.setOnClickListener(v -> startActivity(new Intent(this, screen).putExtra("IS_FROM_SETTING", true)));
        list.addView(button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance in the field when an older one is destroyed
        // after the newer one was created.
        if (activeInstance == this) activeInstance = null;
    }
}
