/*
 * Lets the user choose key colors and key transparency on a live keyboard preview built from the
 * saved theme, then stores the choices as theme values. onCreate does all the wiring: it reads the
 * theme, builds the preview through loadKeyboard and scaleKeys, paints the preview images and
 * gradient panels, and connects the palette bar, three check boxes, reset button and alpha bar to
 * fields that hold the current colors and alphas. The confirm button saves those fields, so every
 * change has to update the field as well as the view. Back, close and the system back key all
 * reopen SettingSelectThemeActivity with the IS_FROM_SETTING flag and save nothing.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.KeyboardLayoutIds;
import res.LayoutIds;
import res.ViewIds;
import res.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.PaletteBar;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SettingButtonColorActivity extends Activity implements OnClickListener, OnKeyboardActionListener {
	private Context context = null;
	/**
	 * Static handle to the running instance, set in onCreate and cleared in onDestroy so the field
	 * does not keep a destroyed activity reachable.
	 */
	public static Activity instance = null;

	private LatinKeyboardView keyboardView = null;
	/**
	 * When true, loadKeyboard picks the _num variant of each layout.
	 */
	private boolean qwertyNumSetting = false;

	/**
	 * Current colors of normal and special keys. They stay white unless the theme holds a non-zero
	 * color, and they are what confirm saves.
	 */
	private int normalBtnColor = Color.WHITE;
	private int specialBtnColor = Color.WHITE;
	
	/**
	 * Six panels that each get a primary-to-secondary gradient from the theme.
	 */
	private RelativeLayout bgLayout1 = null;
	private RelativeLayout bgLayout2 = null;
	private RelativeLayout bgLayout3 = null;
	private RelativeLayout bgLayout4 = null;
	private RelativeLayout bgLayout5 = null;
	private RelativeLayout bgLayout6 = null;
	
	/**
	 * Preview images: five take theme images as backgrounds, and the fourth shows a fixed menu
	 * drawer drawable as its image content.
	 */
	private ImageView previewImage1 = null;
	private ImageView previewImage2 = null;
	private ImageView previewImage3 = null;
	private ImageView previewImage4 = null;
	private ImageView previewImage5 = null;
	private ImageView previewImage6 = null;
	
	/**
	 * Keyboard background alpha from the theme, in the 0 to 255 range that Drawable.setAlpha uses.
	 */
	private int bgAlpha = 255;
	
	private ThemeModel themeModel = null;
	
	/**
	 * Picks the confirm label and whether confirm opens the next screen. It is also passed on to
	 * whichever screen this one opens.
	 */
	private boolean isFromSetting = true;
	private CheckBox normalKeyCheck = null;
	private CheckBox specialKeyCheck = null;
	private CheckBox allKeysCheck = null;
	private SeekBar alphaBar = null;
	
	/**
	 * Last applied alpha of normal and special keys. The bar shows one of them depending on the
	 * checked box, and confirm saves both.
	 */
	private int normalAlpha = 0;
	private int specialAlpha = 0;
	
	/**
	 * Order matters here. The listeners that use keyboardView or alphaBar are created before those
	 * fields are assigned, so they depend on running only after onCreate returns. The palette
	 * listener also checks keyboardView for null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_button_color);
		context = this;
		instance = this;
		
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Bundle.getBoolean returns false for a missing key. Extras without this key therefore
			// turn the flag off, while no extras at all keep the true default.
			isFromSetting = extras.getBoolean("IS_FROM_SETTING");
		}
		
		bgLayout1 = (RelativeLayout) findViewById(ViewIds.ani_bg_layout);
		bgLayout2 = (RelativeLayout) findViewById(ViewIds.popup_bg_layout);
		bgLayout3 = (RelativeLayout) findViewById(ViewIds.ac_bg_layout);
		bgLayout4 = (RelativeLayout) findViewById(ViewIds.keyboard_change_bg_layout);
		bgLayout5 = (RelativeLayout) findViewById(ViewIds.side_bar_bg_layout);
		bgLayout6 = (RelativeLayout) findViewById(ViewIds.side_search_bg_layout);
		
		previewImage1 = (ImageView) findViewById(ViewIds.top_image);
		previewImage2 = (ImageView) findViewById(ViewIds.side_image);
		previewImage3 = (ImageView) findViewById(ViewIds.menu_image);
		previewImage4 = (ImageView) findViewById(ViewIds.menu_drawer_image);
		previewImage5 = (ImageView) findViewById(ViewIds.tab_image);
		previewImage6 = (ImageView) findViewById(ViewIds.footer_image);
		
		qwertyNumSetting = PrefsHelper.getBoolean(this, "qwerty_num_setting");
		
		PaletteBar pb = (PaletteBar) findViewById(ViewIds.palette_bar);
		pb.setListener(new PaletteBar.ColorChangeListener() {
			@Override
			public void onColorSelected(int color) {
				// All keys overrides the other two boxes. Otherwise normal and special are tested
				// separately, and each checked group takes the color in both its field and the
				// view.
				if(keyboardView != null) {
					if(allKeysCheck.isChecked()) {
						Logger.debug("mPalette color :: " + color);
						normalBtnColor = color;
						specialBtnColor = color;
						keyboardView.setKeyColor(color);
						keyboardView.setSpecialKeyColor(color);
					} else {
						if(normalKeyCheck.isChecked()) {
							normalBtnColor = color;
							keyboardView.setKeyColor(color);	
						}
						
						if(specialKeyCheck.isChecked()) {
							specialBtnColor = color;
							keyboardView.setSpecialKeyColor(color);
						}
					}
					
					// Redraws so the new colors show.
					keyboardView.refreshKeys();
				}
			}
		});
		
		normalKeyCheck = (CheckBox) findViewById(ViewIds.normal_key_check);
		specialKeyCheck = (CheckBox) findViewById(ViewIds.special_key_check);
		allKeysCheck = (CheckBox) findViewById(ViewIds.all_keys_check);
		normalKeyCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox has already toggled itself when its click listener runs. If it is now
				// checked, the other two are cleared. Forcing it back to checked means a second
				// tap cannot leave no box selected, so the three boxes act like radio buttons.
				if(normalKeyCheck.isChecked()) {
					specialKeyCheck.setChecked(false);
					allKeysCheck.setChecked(false);
				}
				normalKeyCheck.setChecked(true);
				// Moving the bar to this group's stored alpha fires onProgressChanged when the
				// value differs. That reapplies the alpha to the newly selected group.
				alphaBar.setProgress(normalAlpha);
			}
		});
		
		specialKeyCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(specialKeyCheck.isChecked()) {
					normalKeyCheck.setChecked(false);
					allKeysCheck.setChecked(false);
				}
				specialKeyCheck.setChecked(true);
				// Same as for normal keys, but the bar shows specialAlpha.
				alphaBar.setProgress(specialAlpha);
			}
		});
		
		allKeysCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(allKeysCheck.isChecked()) {
					normalKeyCheck.setChecked(false);
					specialKeyCheck.setChecked(false);
				}
				allKeysCheck.setChecked(true);
				// All keys shows the normal alpha. If the bar moves, the listener applies that
				// value to every key and copies it into specialAlpha too.
				alphaBar.setProgress(normalAlpha);
			}
		});
		
		((TextView) findViewById(ViewIds.reset_button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(keyboardView != null) {
					// Reset gives both groups black keys at alpha 150, in the fields and in the
					// view alike.
					normalBtnColor = Color.BLACK;
					specialBtnColor = Color.BLACK;
					
					keyboardView.setAllBtnAlpha(150);
					normalAlpha = 150;
					specialAlpha = 150;
					
					keyboardView.setKeyColor(Color.BLACK);
					keyboardView.setSpecialKeyColor(Color.BLACK);
					
					// Runs after the fields are set, so if the bar value changes the listener only
					// reapplies 150 to the checked group.
					alphaBar.setProgress(150);

					keyboardView.refreshKeys();
				}
			}
		});
		
		alphaBar = (SeekBar) findViewById(ViewIds.alpha_bar);
		// The bar is set to 150 before its listener is attached, so this applies nothing to the
		// view. The theme values read further down then replace both alpha fields.
		normalAlpha = 150;
		specialAlpha = 150;
		alphaBar.setProgress(150);
		alphaBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// With all keys checked, the alpha goes to every key and the code falls through to
				// set specialAlpha, so both fields match. With normal checked, it returns early
				// and leaves specialAlpha alone. In any other case, including no box checked, only
				// the special keys change.
				if(allKeysCheck.isChecked()) {
					keyboardView.setAllBtnAlpha(progress);
					normalAlpha = progress;
				} else if(normalKeyCheck.isChecked()) {
					keyboardView.setBtnAlpha(progress);
					normalAlpha = progress;
					return;
				} else {
					keyboardView.setDarkBtnAlpha(progress);
				}

				specialAlpha = progress;
			}
		});
		
		// Must be assigned before loadKeyboard, which sets layouts on it.
		keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);
		
		boolean preview_setting = PrefsHelper.getBoolean(SettingButtonColorActivity.this, "preview_setting");
		loadKeyboard(preview_setting);
		
		keyboardView.setOnKeyboardActionListener(this);
		
		themeModel = ThemeUtils.loadTheme(this, 12);
		keyboardView.setThemeModel(themeModel);
		
		// Each key group's background is a two-state drawable built from the theme's up and down
		// images, and each group's alpha also comes from the theme.
		Drawable d_btn_normal = ThemeUtils.createStateDrawable(ThemeUtils.loadDrawable(this, themeModel.getNormalImageUp()), ThemeUtils.loadDrawable(this, themeModel.getNormalImageDown()));
		normalAlpha = themeModel.getNormalKeyAlpha();
		keyboardView.setBtnAlpha(normalAlpha);
		
		Drawable d_btn_sp = ThemeUtils.createStateDrawable(ThemeUtils.loadDrawable(this, themeModel.getDarkImageUp()), ThemeUtils.loadDrawable(this, themeModel.getDarkImageDown()));
		specialAlpha = themeModel.getDarkKeyAlpha();
		keyboardView.setDarkBtnAlpha(specialAlpha);
		
		Logger.info("BtnAlpha :: " + normalAlpha);
		Logger.info("mDarkBtnAlpha :: " + specialAlpha);
		
		// bgFile is only used to log whether the path exists. The drawable is loaded from the path
		// either way.
		File bgFile = new File(themeModel.getBackgroundPath());
		Logger.info(bgFile.exists() ? "bgFile exist" : "bgFile not exist");
		Drawable d_bg = ThemeUtils.loadDrawableFromPath(themeModel.getBackgroundPath());
		
		bgAlpha = themeModel.getBgAlpha();
		Logger.info("mBgAlpha :: " + bgAlpha);
		
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
		// text, primary or secondary color in the theme stops onCreate.
		int textColor = Color.parseColor(themeModel.getTextColor());
		
		Drawable d_top = ThemeUtils.loadDrawableFromPath(themeModel.getTopImage());
		Drawable d_side = ThemeUtils.loadDrawableFromPath(themeModel.getSideImage());
		Drawable d_menu = ThemeUtils.loadDrawableFromPath(themeModel.getMenuImage(false));
		Drawable d_menu_drawer = getResources().getDrawable(DrawableIds.menu_drawer);
		Drawable d_tab = ThemeUtils.loadDrawableFromPath(themeModel.getTabImage(0));
		Drawable d_footer = ThemeUtils.loadDrawableFromPath(themeModel.getFooterImage());
		
		int prime = Color.parseColor(themeModel.getPrimaryColor());
		int second = Color.parseColor(themeModel.getSecondaryColor());
		// Each panel gets the result of its own createGradient call with the same two colors.
		Drawable d_ani_bg = ThemeUtils.createGradient(prime, second);
		Drawable d_popup_bg = ThemeUtils.createGradient(prime, second);
		Drawable d_ac_bg = ThemeUtils.createGradient(prime, second);
		Drawable d_keyboard_ch_bg = ThemeUtils.createGradient(prime, second);
		Drawable d_side_bar_bg = ThemeUtils.createGradient(prime, second);
		Drawable d_side_search_bg = ThemeUtils.createGradient(prime, second);
		
		bgLayout1.setBackgroundDrawable(d_ani_bg);
		bgLayout2.setBackgroundDrawable(d_popup_bg);
		bgLayout3.setBackgroundDrawable(d_ac_bg);
		bgLayout4.setBackgroundDrawable(d_keyboard_ch_bg);
		bgLayout5.setBackgroundDrawable(d_side_bar_bg);
		bgLayout6.setBackgroundDrawable(d_side_search_bg);
		
		// A stored color of 0, which is fully transparent black, counts as unset and leaves the
		// white default in place.
		if(themeModel.getNormalBtnColor() != 0) {
			normalBtnColor = themeModel.getNormalBtnColor();
		}
		
		if(themeModel.getSpecialBtnColor() != 0) {
			specialBtnColor = themeModel.getSpecialBtnColor();
		}
		
		Logger.info("color mNorBtnColor :: " + normalBtnColor);
		Logger.info("color mSpBtnColor :: " + specialBtnColor);

		keyboardView.setKeyColor(normalBtnColor);
		keyboardView.setSpecialKeyColor(specialBtnColor);
		
		keyboardView.setTextColors(textColor, textColor);
		
		keyboardView.setKeyBackgrounds(d_btn_normal, d_btn_sp);
		
		previewImage1.setBackgroundDrawable(d_top);
		previewImage2.setBackgroundDrawable(d_side);
		previewImage3.setBackgroundDrawable(d_menu);
		previewImage4.setImageDrawable(d_menu_drawer);
		previewImage5.setBackgroundDrawable(d_tab);
		previewImage6.setBackgroundDrawable(d_footer);
		
		// Called once all theme values above have been set on the view.
		keyboardView.applyTheme();
		
		// Failures while setting the background are printed and skipped, so the rest of onCreate
		// still runs. The alpha goes on the drawable the view reports after the change; for
		// example, a bgAlpha of 128 makes it about half opaque.
		try {
			if(d_bg == null) {
				Logger.info("bg is null");
			} else {
				Logger.info("bg is not null");
				keyboardView.setBackgroundDrawable(d_bg);
				if(keyboardView.getBackground() != null) {
					Logger.info("kv.getBackground() is not null");
					keyboardView.getBackground().setAlpha(bgAlpha);
				} else {
					Logger.info("kv.getBackground() is null");
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A single redraw after every color, alpha and background above is in place.
		keyboardView.refreshKeys();
		
		String confirmLabel;
		if(!isFromSetting) {
			confirmLabel = getResources().getString(StringRes.next);
		} else {
			confirmLabel = getResources().getString(StringRes.confirm);
		}
		
		TextView confirmButton = (TextView) findViewById(ViewIds.confirm_button);
		confirmButton.setText(confirmLabel);
		
		findViewById(ViewIds.back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back and close behave the same way: they reopen the theme list with the same
				// flag and finish without saving. overridePendingTransition(0, 0) turns off the
				// switch animation.
				Intent i = new Intent(SettingButtonColorActivity.this, SettingSelectThemeActivity.class);
				i.putExtra("IS_FROM_SETTING", isFromSetting);
				startActivity(i);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		findViewById(ViewIds.close_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SettingButtonColorActivity.this, SettingSelectThemeActivity.class);
				i.putExtra("IS_FROM_SETTING", isFromSetting);
				startActivity(i);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are saved as decimal strings, and colors keep their sign, so Color.BLACK
				// is stored as -16777216.
				ThemeUtils.saveThemeValue(SettingButtonColorActivity.this, "nor_key_alpha", "" + normalAlpha);
				ThemeUtils.saveThemeValue(SettingButtonColorActivity.this, "sp_key_alpha", "" + specialAlpha);
				ThemeUtils.saveThemeValue(SettingButtonColorActivity.this, "nor_btn_color", "" + normalBtnColor);
				ThemeUtils.saveThemeValue(SettingButtonColorActivity.this, "sp_btn_color", "" + specialBtnColor);
				
				KeyboardSettings keyboardSettings = new KeyboardSettings(SettingButtonColorActivity.this);
				// If saved theme data exists, it is parsed again and handed to the view just
				// before the activity finishes.
				if(!TextUtils.isEmpty(keyboardSettings.getThemeData())) {
					String kind = keyboardSettings.getThemeData();
					themeModel = ThemeUtils.parseTheme(kind, 13);
					keyboardView.setThemeModel(themeModel);
				}
				
				// Only when the screen was not opened from settings does confirm go on to the next
				// screen. Otherwise confirm just closes it.
				if(!isFromSetting) {
					Intent i = new Intent(SettingButtonColorActivity.this, Keyboard_ETC_Setting_Activity.class);
					i.putExtra("IS_FROM_SETTING", isFromSetting);
					startActivity(i);
				}
				
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each pause sends set_keyboard_off and each resume sends set_keyboard_on, so the two
		// broadcasts come in pairs while this screen is active.
		sendBroadcast(new Intent("set_keyboard_off"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		sendBroadcast(new Intent("set_keyboard_on"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc is only a request to the runtime.
		System.gc();
		if(instance != null) instance = null;
	}
	
	/**
	 * Required by OnClickListener. Each button here has its own listener instead.
	 */
	@Override
	public void onClick(View v) {
	}
	
	private void loadKeyboard(boolean preview_setting) {
		int kind = PrefsHelper.getInt(this, "keyboard_mode");
		// Negative stored modes fall back to 0.
		kind = kind < 0 ? 0 : kind;

		Logger.info("SettingButtonColorActivity kind :: " + kind);
		
		ThemeKeyboard keys = null;
		
		// A negative stored level falls back to 7.
		int keysize_level = PrefsHelper.getInt(context, "keyboard_size_level") < 0 ? 7 : PrefsHelper.getInt(context, "keyboard_size_level");
		// scale factor: 0.9 plus 0.02 per size level, rounded to two decimals
		double size = keysize_level * 2 / 100f + 0.9;

		// For level 7, 7 * 2 / 100f is 0.14, and adding 0.9 gives about 1.04. Formatting to two
		// decimals and parsing back yields the float closest to 1.04 rather than a value carrying
		// float noise. Level 0 gives 0.90.
		float new_size = Float.parseFloat(String.format(Locale.US, "%.2f", size));
		
		// Modes above 4 take the default branch, which builds the mode 0 layout. Only modes 2 and
		// 4 follow the preview setting, and every other mode turns key popups off.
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

		// Runs after the switch, so whichever layout was set gets updated, and the level is passed
		// to the view.
		keyboardView.updateKeyboard();
		keyboardView.setSizeLevel(keysize_level);
	}

	/**
	 * Scales key heights and y positions in place. The keyboard height is taken from the lowest
	 * scaled key's bottom edge, not from a sum of rows. int fields are truncated after multiplication,
	 * so 50 times 1.04 gives 52.
	 */
	private void scaleKeys(ThemeKeyboard keyboard, double size){
		// Only height and y change; widths and x keep their layout values. The float factor from
		// loadKeyboard widens to double here. An empty key list gives a keyboard height of 0.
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
	
	/**
	 * The key and swipe callbacks are all empty, so pressing keys on the preview produces no
	 * input.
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
	
	@Override
	public void onBackPressed() {
		// The system back key does the same as the back and close buttons.
		Intent i = new Intent(this, SettingSelectThemeActivity.class);
		i.putExtra("IS_FROM_SETTING", isFromSetting);
		startActivity(i);
		finish();
		overridePendingTransition(0, 0);
	}
}
