/*
 * Walks the user through enabling this app's keyboard in system settings and choosing it as the
 * default input method. `onCreate` builds the expected input-method id from a stored package name;
 * if that is already the default, it jumps straight to `KeyboardSettingsActivity`. The action
 * button picks the next step from the current state. If the keyboard is the default and setup is
 * done, it opens the theme screen. If it is the default but setup is not done, it runs a setup
 * activity for a result. If it is enabled but not the default, it shows the system picker.
 * Otherwise it opens the input-method settings and polls once per second until the keyboard is
 * enabled.
 */
package com.pridabex.keyboard.activity;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeyboardSelectActivity extends Activity {
    /**
     * Assigned only after the early-exit check in `onCreate`, and cleared in `onDestroy`.
     */
    public static Activity activeInstance;

    private TextView actionButton;

    /**
     * Created in the click handler and cancelled either by the polling task once the keyboard is
     * enabled or in `onDestroy`.
     */
    private Timer pollingTimer = null;
    /**
     * Written by the timer thread and by focus changes. The click handler reads it to choose
     * between showing the picker and opening settings.
     */
    private boolean imeEnabled = false;
    /**
     * Set when the setup activity returns OK, or just before the focus check launches setup, so
     * that repeated focus changes do not launch it again.
     */
    private boolean setupCompleted = false;
    /**
     * Has the `package/class` form that `Secure.DEFAULT_INPUT_METHOD` uses, so plain string
     * equality tells whether this keyboard is the default.
     */
    private String expectedInputMethodId;
    private String keyboardName = null;

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.selectActionButton) {
                // Disabled to block double taps; `refreshButtonState` re-enables it on the next
                // resume.
                v.setClickable(false);

                String currentInputMethodId = Secure.getString(getContentResolver(), Secure.DEFAULT_INPUT_METHOD);
                // `equals` is called on the expected id, so a null current default simply takes
                // the not-selected branch.
                if (expectedInputMethodId.equals(currentInputMethodId)) {
                    if (setupCompleted) {
                        Intent intent = new Intent(KeyboardSelectActivity.this, NewKeyboardThemeActivity.class);
                        intent.putExtra("IS_FROM_SETTING", false);
                        startActivity(intent);
                        finish();
                    } else {
                        launchSetupActivity();
                    }
                } else {
                    if (imeEnabled) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.showInputMethodPicker();
                        // The picker is a dialog and does not pause this activity, so onResume
                        // will not run; re-enable the button here.
                        v.setClickable(true);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Logger.log("mainTask 키보드 설정 됨 picker");
                            }
                        }, 500);
                    } else {
                        // A cancelled `Timer` cannot schedule new tasks, so any existing one is
                        // replaced before polling starts.
                        if (pollingTimer != null) {
                            pollingTimer.cancel();
                            pollingTimer = null;
                            pollingTimer = new Timer();
                        } else {
                            pollingTimer = new Timer();
                        }

                        imeEnabled = false;
                        startPolling();
                        // Request code 0 does not match 9001, so the result from settings reaches
                        // the `finish` branch in `onActivityResult`.
                        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                    }
                }
            }
        }
    };

    /**
     * Shows either the three guide steps or the done layout, depending on whether this keyboard is
     * the default, and re-enables the button in both cases.
     */
    private void refreshButtonState() {
        final String currentInputMethodId = Secure.getString(getContentResolver(), Secure.DEFAULT_INPUT_METHOD);

        if (expectedInputMethodId.equals(currentInputMethodId)) {
            findViewById(ViewIds.selectGuideFirst).setVisibility(View.GONE);
            findViewById(ViewIds.selectGuideSecond).setVisibility(View.GONE);
            findViewById(ViewIds.selectGuideThird).setVisibility(View.GONE);

            findViewById(ViewIds.selectDoneLayout).setVisibility(View.VISIBLE);

            actionButton.setText(StringRes.selectDoneText);
            if (actionButton.isClickable() == false) {
                actionButton.setClickable(true);
            }
        } else {
            findViewById(ViewIds.selectGuideFirst).setVisibility(View.VISIBLE);
            findViewById(ViewIds.selectGuideSecond).setVisibility(View.VISIBLE);
            findViewById(ViewIds.selectGuideThird).setVisibility(View.VISIBLE);

            findViewById(ViewIds.selectDoneLayout).setVisibility(View.GONE);

            actionButton.setText(StringRes.selectKeyboardText);
            if (actionButton.isClickable() == false) {
                actionButton.setClickable(true);
            }
        }
    }

    private void launchSetupActivity() {
        Intent intent = new Intent(this, Keyboard_Empty_Activity.class);
        intent.putExtra("IS_FROM_SETTING", false);
        // Request code 9001 is the only one that `onActivityResult` treats as setup completion.
        startActivityForResult(intent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than OK, finishes this activity.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            setupCompleted = true;

            findViewById(ViewIds.selectGuideFirst).setVisibility(View.GONE);
            findViewById(ViewIds.selectGuideSecond).setVisibility(View.GONE);
            findViewById(ViewIds.selectGuideThird).setVisibility(View.GONE);

            findViewById(ViewIds.selectDoneLayout).setVisibility(View.VISIBLE);

            actionButton.setText(StringRes.selectDoneText);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Compared against enabled input-method labels in `isKeyboardEnabled`.
        keyboardName = PrefsHelper.getString(this, "pref_keyboard_name");

        final long firstInstallTime = PrefsHelper.getLong(this, "first_install_time");
        // The current time is stored only when the saved value is negative, so an existing value
        // is kept.
        if (firstInstallTime < 0) {
            PrefsHelper.putLong(this, "first_install_time", System.currentTimeMillis());
        }

        String currentInputMethodId = Secure.getString(getContentResolver(), Secure.DEFAULT_INPUT_METHOD);
        expectedInputMethodId = PrefsHelper.getString(this, "pref_app_package") + "/com.pridabex.keyboard.activity.SoftKeyboard";

        // On this path neither the layout nor `activeInstance` is set before finishing.
        if (expectedInputMethodId.equals(currentInputMethodId)) {
            startActivity(new Intent(this, KeyboardSettingsActivity.class));
            finish();
            return;
        }

        activeInstance = this;

        setContentView(LayoutIds.activityKeyboardSelect);

        actionButton = (TextView) findViewById(ViewIds.selectActionButton);

        actionButton.setOnClickListener(actionClickListener);
    }

    // Polls until the keyboard is enabled in the system settings, then comes back here and shows the picker
    private class InputMethodCheckTask extends TimerTask {
        /**
         * Runs on the timer's background thread every second. Once the keyboard is enabled, it
         * stops the timer, relaunches this activity, and opens the picker.
         */
        public void run() {
            if (isKeyboardEnabled()) {
                imeEnabled = true;

                if (pollingTimer != null) {
                    pollingTimer.cancel();
                    pollingTimer = null;
                }

                finish();

                Intent finishIntent = new Intent(KeyboardSelectActivity.this, KeyboardSelectActivity.class);
                finishIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(finishIntent);

                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showInputMethodPicker();
            }
        }
    }

    /**
     * Walks the enabled input methods and matches each label against the stored keyboard name
     * exactly, or against a fixed label ignoring case. An empty list returns false.
     */
    public boolean isKeyboardEnabled() {
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = manager.getEnabledInputMethodList();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String name = list.get(i).loadLabel(getPackageManager()).toString();
            if (name != null && (name.equals(keyboardName) || name.equalsIgnoreCase("후후"))) {
                return true;
            }
        }

        return false;
    }

    private void startPolling() {
        // The first check runs at once, then every 1000 ms until the task or `onDestroy` cancels
        // the timer.
        pollingTimer.scheduleAtFixedRate(new InputMethodCheckTask(), 0, 1000);
    }

    /**
     * Runs on both focus gain and loss. When the keyboard is enabled but setup is not done, it
     * waits 500 ms, then launches setup only if this keyboard has become the default.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isKeyboardEnabled()) {
            imeEnabled = true;
            if (!setupCompleted) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String currentInputMethodId = Secure.getString(getContentResolver(), Secure.DEFAULT_INPUT_METHOD);
                        if (expectedInputMethodId.equals(currentInputMethodId)) {
                            setupCompleted = true;
                            launchSetupActivity();
                        }
                    }
                }, 500);
            }
        } else {
            imeEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the default keyboard on each resume, since the user may have changed it
        // elsewhere.
        refreshButtonState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops the background polling task from acting after this activity is
        // destroyed.
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }

        if (activeInstance != null) {
            activeInstance = null;
        }
    }
}
