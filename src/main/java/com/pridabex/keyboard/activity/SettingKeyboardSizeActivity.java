/*
 * Shows a keyboard preview that is rebuilt at a new height whenever the size bar moves, and saves
 * the chosen level on confirm. initViews reads the stored level and layout options, builds the
 * preview through applyKeyboard and scaleKeys, then applies the background and connects the
 * buttons and the bar. sizeLevel is the shared state: the bar writes it and onClick saves it.
 */
package com.pridabex.keyboard.activity;

import res.ViewIds;
import res.LayoutIds;
import res.KeyboardLayoutIds;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.Logger;

import java.util.List;
import java.util.Locale;

public class SettingKeyboardSizeActivity extends Activity implements OnClickListener, OnKeyboardActionListener {

	private LatinKeyboardView keyboardView = null;

	private SeekBar sizeBar = null;
	/**
	 * Current size level. A negative stored value becomes 7, and the level is saved only on
	 * confirm.
	 */
	private int sizeLevel = 0;

	private boolean qwertyNumSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_keyboard_size);
		initViews();
	}

	private void initViews() {
		sizeLevel = PrefsHelper.getInt(this, "keyboard_size_level") < 0 ? 7 : PrefsHelper.getInt(this, "keyboard_size_level");
		qwertyNumSetting = PrefsHelper.getBoolean(this, "qwerty_num_setting");
		keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);
		// Read once, so every rebuild uses the same preview flag.
		final boolean previewSetting = PrefsHelper.getBoolean(this, "preview_setting");
		applyKeyboard(previewSetting, sizeLevel);
		keyboardView.setOnKeyboardActionListener(this);

		applyBackground();

		findViewById(ViewIds.back_button).setOnClickListener(this);
		findViewById(ViewIds.confirm_button).setOnClickListener(this);

		sizeBar = (SeekBar) findViewById(ViewIds.size_bar);
		// Set before the listener is attached, so the starting position does not trigger a second
		// rebuild.
		sizeBar.setProgress(sizeLevel);
		sizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each move builds a new keyboard from its layout at the new scale instead of
				// rescaling the current one, so truncation does not build up across moves. The
				// listener and background are then applied again.
				sizeLevel = progress;
				applyKeyboard(previewSetting, sizeLevel);
				keyboardView.setOnKeyboardActionListener(SettingKeyboardSizeActivity.this);
				applyBackground();
			}
		});
	}

	private void applyKeyboard(boolean preview_setting, int keySizeLevel) {
		ThemeKeyboard keys = null;

		// scale factor: 0.9 plus 0.02 per size level, rounded to two decimals
		double size = keySizeLevel * 2 / 100f + 0.9;
		// Level 10 gives 20 / 100f = 0.2, and adding 0.9 gives 1.1, which stays 1.10 after
		// rounding to two decimals.
		float new_size = Float.parseFloat(String.format(Locale.US, "%.2f", size));

		int kind = PrefsHelper.getInt(this, "keyboard_mode");
		kind = kind < 0 ? 0 : kind;

		Logger.info("SettingKeyboardSizeActivity kind :: " + kind);

		// Negative modes were mapped to 0, and values above 4 use the mode 0 layout through
		// default. Only modes 2 and 4 honor the preview flag.
		switch (kind) {
		case 0:
		default:
			keys = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keys_mode0_num : KeyboardLayoutIds.keys_mode0);
			scaleKeys(keys, new_size);
			keyboardView.setKeyboard(keys);
			keyboardView.setPreviewEnabled(false);
			break;
		case 1:
			keys = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keys_mode1_num : KeyboardLayoutIds.keys_mode1);
			scaleKeys(keys, new_size);
			keyboardView.setKeyboard(keys);
			keyboardView.setPreviewEnabled(false);
			break;
		case 2:
			keys = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keys_mode2_num : KeyboardLayoutIds.keys_mode2);
			scaleKeys(keys, new_size);
			keyboardView.setKeyboard(keys);
			if(!preview_setting) {
				keyboardView.setPreviewEnabled(false);
			} else {
				keyboardView.setPreviewEnabled(true);
			}
			break;
		case 3:
			keys = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keys_mode3_num : KeyboardLayoutIds.keys_mode3);
			scaleKeys(keys, new_size);
			keyboardView.setKeyboard(keys);
			keyboardView.setPreviewEnabled(false);
			break;
		case 4:
			keys = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keys_mode4_num : KeyboardLayoutIds.keys_mode4);
			scaleKeys(keys, new_size);
			keyboardView.setKeyboard(keys);
			if(!preview_setting) {
				keyboardView.setPreviewEnabled(false);
			} else {
				keyboardView.setPreviewEnabled(true);
			}
			break;
		}

		keyboardView.updateKeyboard();
		keyboardView.setSizeLevel(keySizeLevel);
	}

	/**
	 * Scales in place with int truncation. The keyboard height is taken from the lowest key's
	 * bottom edge.
	 */
	private void scaleKeys(ThemeKeyboard keyboard, float size){
		// Changes the keys in place with int truncation. For example, a key 100 high at y 200 with
		// factor 1.1 becomes 110 high at 220, so its bottom edge is 330.
		List<Keyboard.Key> keys = keyboard.getKeys();

		int kbHeight = 0;

		for(int i = 0; i < keys.size(); i++){
			Keyboard.Key key = keys.get(i);

			key.height *= size;
			key.y *= size;
			kbHeight = Math.max(kbHeight, key.y + key.height);
		}
		keyboard.setKeyboardHeight(kbHeight);
	}

	public void applyBackground() {
		int bgIdValue = PrefsHelper.getInt(this, "keyboard_bg_drawable");

		try {
			// Any value other than -1 is used directly as a drawable resource id.
			if (bgIdValue != -1) {
				keyboardView.setBackgroundResource(bgIdValue);
			} else {
				String bgSavedPathGallery = PrefsHelper.getString(this, "keyboard_bg_gallery");
				String bgSavedPathCameia = PrefsHelper.getString(this, "keyboard_bg_url");

				// A gallery path wins over the camera path. Only when both are empty does the
				// default background go on; otherwise the view's background is left unchanged
				// here.
				String url = TextUtils.isEmpty(bgSavedPathGallery) ? bgSavedPathCameia : bgSavedPathGallery;

				if ( TextUtils.isEmpty( url ) ) {
					keyboardView.setBackgroundResource(CommonUtil.getDefaultBackground(this));
				}
			}
		} catch (Exception e) {
			// A failure, such as an id that does not resolve, is printed, and the alpha step below
			// still runs.
			e.printStackTrace();
		}

		if (keyboardView.getBackground() != null) {
			// Sets full opacity, 255, on whatever background the view ends up with.
			keyboardView.getBackground().setAlpha(255);
		}
	}

	@Override
	public void onClick(View v) {
		// Back skips both checks and just finishes. Confirm saves the level and broadcasts
		// set_keyboard_size before finishing. Any other view returns without closing.
		if (v.getId() != ViewIds.back_button) {
			if (v.getId() != ViewIds.confirm_button) {
				return;
			}
			PrefsHelper.putInt(this, "keyboard_size_level", sizeLevel);
			sendBroadcast(new Intent("set_keyboard_size"));
		}
		finish();
	}

	/**
	 * The key and swipe callbacks are empty, so touching the preview does nothing.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
