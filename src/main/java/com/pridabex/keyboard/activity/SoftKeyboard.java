/*
 * Keeps one LatinKeyboardView and rebuilds its keyboard from stored preferences whenever the view
 * is created, input starts, or a settings broadcast arrives. onCreate registers the receiver,
 * preloads the key sounds and reads the sound, vibration and memo settings, and onDestroy releases
 * the receiver and the SoundPool. onPress gives feedback and onKey edits text through the current
 * InputConnection.
 */
package com.pridabex.keyboard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;

import network.ApiClient;
import prefs.PrefsHelper;
import res.KeyboardLayoutIds;
import res.SoundIds;

/**
 * The input method the settings screens configure. It shows a LatinKeyboardView in the layout mode,
 * size level, theme colours and key sound the screens stored, and takes their broadcasts to apply a
 * change the next time it draws.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * An action missing here never reaches the receiver; a listed action without its own branch
     * there falls through to applySettings.
     */
    static final String[] ACTIONS = {"THEME_CHANGE", "PHOTO_SET", "set_keyboard_on", "set_keyboard_off", "set_keyboard_size",
            "SOUND_CHANGE", "set_change", "MEMO_SAVED", "POINT_CHARGE"};
    private static final int[] SOUNDS = {SoundIds.key_sound_1, SoundIds.key_sound_2, SoundIds.key_sound_3, SoundIds.key_sound_4, SoundIds.key_sound_5};
    private static final int[][] MODES = {{KeyboardLayoutIds.keyboard_mode0, KeyboardLayoutIds.keyboard_mode0_num},
            {KeyboardLayoutIds.keyboard_mode1, KeyboardLayoutIds.keyboard_mode1_num}, {KeyboardLayoutIds.keyboard_mode2, KeyboardLayoutIds.keyboard_mode2_num},
            {KeyboardLayoutIds.keyboard_mode3, KeyboardLayoutIds.keyboard_mode3_num}, {KeyboardLayoutIds.keyboard_mode4, KeyboardLayoutIds.keyboard_mode4_num}};

    private LatinKeyboardView keyboardView;
    private SoundPool soundPool;
    private final int[] soundIds = new int[SOUNDS.length];
    private float volume;
    private long vibrateMs;
    private int memoCount;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("SoftKeyboard received " + action);
            // SOUND_CHANGE rereads volume and vibration, MEMO_SAVED rereads the memo count, and
            // POINT_CHARGE asks the server to charge points for the stored user id, only logging
            // the reply. set_keyboard_off just hides the view, set_keyboard_on shows it and
            // rebuilds, and every other action rebuilds.
            if ("SOUND_CHANGE".equals(action)) loadSound();
            else if ("MEMO_SAVED".equals(action)) memoCount = new KeyboardSettings(SoftKeyboard.this).getMemoCount();
            else if ("POINT_CHARGE".equals(action)) new ApiClient(SoftKeyboard.this).chargePoint(data.AppConfig.getInstance(SoftKeyboard.this).getUserId(), (ok, data) -> Logger.debug("point charge " + data));
            else if ("set_keyboard_off".equals(action)) { if (keyboardView != null) keyboardView.setVisibility(View.GONE); }
            else if ("set_keyboard_on".equals(action)) { if (keyboardView != null) { keyboardView.setVisibility(View.VISIBLE); applySettings(); } }
            else applySettings();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) filter.addAction(action);
        // From Android 13 the receiver is registered as not exported, so other apps' broadcasts do
        // not reach it; older versions use the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        for (int i = 0; i < SOUNDS.length; i++) soundIds[i] = soundPool.load(this, SOUNDS[i], 1);
        loadSound();
        memoCount = new KeyboardSettings(this).getMemoCount();
    }

    @Override
    public View onCreateInputView() {
        keyboardView = new LatinKeyboardView(this, null);
        keyboardView.setOnKeyboardActionListener(this);
        applySettings();
        return keyboardView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        applySettings();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        soundPool.release();
        super.onDestroy();
    }

    public LatinKeyboardView getKeyboardView() { return keyboardView; }
    public float getVolume() { return volume; }
    public int getMemoCount() { return memoCount; }

    /** Key layout of the stored mode, scaled by the size level (0.9 + level x 0.02), in the stored theme. */
    void applySettings() {
        if (keyboardView == null) return;
        // Clamps the stored mode into 0..4 so it always indexes MODES; example: 7 becomes 4 and -1
        // becomes 0.
        int mode = Math.max(0, Math.min(MODES.length - 1, PrefsHelper.getInt(this, "keyboard_mode")));
        ThemeKeyboard keyboard = new ThemeKeyboard(this, MODES[mode][PrefsHelper.getBoolean(this, "qwerty_num_setting") ? 1 : 0]);
        // A negative stored level counts as unset and becomes 7; example: level 7 gives scale 0.9
        // + 0.14 = 1.04, and level 0 gives 0.9.
        int level = PrefsHelper.getInt(this, "keyboard_size_level") < 0 ? 7 : PrefsHelper.getInt(this, "keyboard_size_level");
        float scale = 0.9f + level * 0.02f;
        int height = 0;
        // Scaling y with height keeps the rows stacked; example at 1.04, a row at y 100 that is 50
        // high moves to 104 and becomes 52 high, and height ends as the lowest bottom edge.
        for (Keyboard.Key key : keyboard.getKeys()) {
            key.height = (int) (key.height * scale);
            key.y = (int) (key.y * scale);
            height = Math.max(height, key.y + key.height);
        }
        keyboard.setKeyboardHeight(height);
        // A fresh ThemeKeyboard is built on every call, so scaling never compounds over repeated
        // rebuilds.
        keyboardView.setKeyboard(keyboard);
        keyboardView.setSizeLevel(level);
        ThemeModel theme = ThemeUtils.getThemeModel(this, 0);
        keyboardView.setThemeModel(theme);
        keyboardView.applyTheme();
        keyboardView.setBackgroundDrawable(ThemeUtils.loadDrawableFromPath(theme.getBackgroundImagePath()));
        // Without an image the view gets plain light grey; an image instead takes the theme's
        // background alpha.
        if (keyboardView.getBackground() == null) keyboardView.setBackgroundColor(Color.LTGRAY);
        else keyboardView.getBackground().setAlpha(theme.getBgAlpha());
    }

    private void loadSound() {
        // An unset (negative) volume level falls back to 5, and the system stream volume is passed
        // one higher, so a muted stream arrives as 1.
        int level = PrefsHelper.getInt(this, "i_volume_level") < 0 ? 5 : PrefsHelper.getInt(this, "i_volume_level");
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume = com.pridabex.keyboard.common.CommonUtil.getSoundVolume("SoftKeyboard", audio.getStreamVolume(AudioManager.STREAM_SYSTEM) + 1, level);
        // Example: vibrate_level 10 gives a 30 ms vibration; 0 or a negative value turns vibration
        // off.
        vibrateMs = Math.max(0, PrefsHelper.getLong(this, "vibrate_level")) * 3;
    }

    @Override
    public void onPress(int primaryCode) {
        // Negative choices count as 0 and larger ones wrap; example: 7 picks index 2 of the five
        // sounds.
        int sound = Math.max(0, PrefsHelper.getInt(this, "selected_sound")) % soundIds.length;
        if (volume > 0) soundPool.play(soundIds[sound], volume, volume, 1, 0, 1f);
        if (vibrateMs > 0) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(vibrateMs);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // Delete removes one character before the cursor; shift flips the view's shift state,
        // which the next letter and the shift key drawing both read.
        if (primaryCode == Keyboard.KEYCODE_DELETE) ic.deleteSurroundingText(1, 0);
        else if (primaryCode == Keyboard.KEYCODE_SHIFT) keyboardView.setShifted(!keyboardView.isShifted());
        else if (primaryCode > 0) {
            // Other positive codes are committed as characters; example: 97 commits a, or A while
            // shifted, and other negative codes do nothing.
            char c = (char) primaryCode;
            ic.commitText(String.valueOf(keyboardView.isShifted() ? Character.toUpperCase(c) : c), 1);
        }
    }

    @Override public void onRelease(int primaryCode) { }
    @Override public void onText(CharSequence text) { InputConnection ic = getCurrentInputConnection(); if (ic != null) ic.commitText(text, 1); }
    @Override public void swipeLeft() { }
    @Override public void swipeRight() { }
    @Override public void swipeDown() { requestHideSelf(0); }
    @Override public void swipeUp() { }
}
