/*
 * Lets the user set key-sound volume, vibration strength and keyboard height, with a themed
 * preview keyboard that follows each change. onCreate reads the stored levels from PrefsHelper and
 * puts defaults in place of negative values. It then builds the preview through updateKeyboard and
 * wires three seek bars whose listeners write back to preferences and replay the chosen sound or
 * vibration. applyThemeBackground fits the theme's background image to the measured preview, saves
 * it, and stores the size level. onPause stores the levels again and broadcasts intents so other
 * components reload them.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;
import res.SoundIds;
import res.KeyboardLayoutIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.ThemeModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 키보드 관련 기타 설정
 * 
 * 볼륨설정, 진동설정, 키보드 크기조절에 사용한다.
 * 
 * 볼륨설정, 진동설정, 키보드 크기조절 설정된 값으로 미리보기 키보드를 조정한다.
 */

public class Keyboard_ETC_Setting_Activity extends Activity implements View.OnClickListener, KeyboardView.OnKeyboardActionListener {
	private SeekBar volumeSeekBar = null;
	private SeekBar vibrateSeekBar = null;
	private TextView volumeLabel = null;
	private TextView vibrateLabel = null;
	private SoundPool soundPool = null;
	private Vibrator vibrator = null;
	/**
	 * Media stream volume used as the base for every key-sound volume; kept in preferences under
	 * "media_volume_level" once it has been read.
	 */
	private int systemVolume = 0;
	private int vibrateLevel = 0;
	/**
	 * Seek bar position for key-sound volume; the label shows it times ten, so level 5 reads "50".
	 */
	private int volumeLevel = 0;
	private SeekBar sizeSeekBar = null;
	private LinearLayout sizePreviewLayout;
	private RelativeLayout sizePreviewBox;
	/**
	 * Height step from the size seek bar; updateKeyboard turns it into a key-height ratio, and
	 * applyThemeBackground stores it.
	 */
	private int sizeLevel = 0;
	private AudioManager audioManager;
	private LatinKeyboardView keyboardView;
	private RelativeLayout headerLayout, rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5;
	private TextView colorLabel;
	private ImageView iconView1, iconView2, iconView3, iconView4, iconView5, iconView6;
	private ThemeModel themeModel;
	/**
	 * Forwarded to LastSetActivity by the next button; true unless the launching intent says
	 * otherwise.
	 */
	private boolean fromSetting = true;
	/**
	 * Id of the last stream played by soundPool, or -1 before anything has played; the previous
	 * sound is stopped before a new one starts.
	 */
	private int streamId = -1;
	private boolean previewEnabled = false, qwertyNumMode = false;
	/**
	 * Alpha applied to the preview background drawable; stays 150 unless the theme block in
	 * onCreate replaces it with the theme's value.
	 */
	private int backgroundAlpha = 150;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_keyboard_etc_setting);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves the default true.
			fromSetting = intent.getBooleanExtra("IS_FROM_SETTING", true);
		}

		headerLayout = (RelativeLayout) findViewById(ViewIds.header_layout);
		rowLayout1 = (RelativeLayout) findViewById(ViewIds.row_layout_1);
		rowLayout2 = (RelativeLayout) findViewById(ViewIds.row_layout_2);
		rowLayout3 = (RelativeLayout) findViewById(ViewIds.row_layout_3);
		rowLayout4 = (RelativeLayout) findViewById(ViewIds.row_layout_4);
		rowLayout5 = (RelativeLayout) findViewById(ViewIds.row_layout_5);
		colorLabel = (TextView) findViewById(ViewIds.color_label);
		
		iconView1 = (ImageView) findViewById(ViewIds.icon_view_1);
		iconView2 = (ImageView) findViewById(ViewIds.icon_view_2);
		iconView3 = (ImageView) findViewById(ViewIds.icon_view_3);
		iconView4 = (ImageView) findViewById(ViewIds.icon_view_4);
		iconView5 = (ImageView) findViewById(ViewIds.icon_view_5);
		iconView6 = (ImageView) findViewById(ViewIds.icon_view_6);

		sizeSeekBar = (SeekBar) findViewById(ViewIds.size_seek_bar);

		volumeLabel = (TextView) findViewById(ViewIds.volume_label);
		volumeSeekBar = (SeekBar) findViewById(ViewIds.volume_seek_bar);
		vibrateLabel = (TextView) findViewById(ViewIds.vibrate_label);
		vibrateSeekBar = (SeekBar) findViewById(ViewIds.vibrate_seek_bar);

		findViewById(ViewIds.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Passing zero for both animations closes the screen without a transition.
				overridePendingTransition(0, 0);
			}
		});
		findViewById(ViewIds.next_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current flag goes to the next screen so it knows how this flow was entered.
				Intent intent = new Intent(Keyboard_ETC_Setting_Activity.this, LastSetActivity.class);
				intent.putExtra("IS_FROM_SETTING", fromSetting);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		sizePreviewLayout = (LinearLayout) findViewById(ViewIds.size_preview_layout);
		sizePreviewBox = (RelativeLayout) findViewById(ViewIds.size_preview_box);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// A negative stored value is replaced by the current STREAM_MUSIC volume, which is then
		// stored, so later visits reuse the first reading.
		systemVolume = PrefsHelper.getInt(this, "media_volume_level");
		if(systemVolume < 0) {
			systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			PrefsHelper.putInt(this, "media_volume_level", systemVolume);
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Makes sure "selected_sound" holds a valid index into soundIds before any listener calls
		// soundIds.get with it.
		if(PrefsHelper.getInt(this, "selected_sound") < 0) {
			PrefsHelper.putInt(this, "selected_sound", 0);
		}

		soundIds = new ArrayList<Integer>();
		ArrayList<Integer> resId = new ArrayList<Integer>();
		resId.add(SoundIds.key_sound_1);
		resId.add(SoundIds.key_sound_2);
		resId.add(SoundIds.key_sound_3);
		resId.add(SoundIds.key_sound_4);
		resId.add(SoundIds.key_sound_5);
		try {
			// SoundPool.Builder needs API 21 or later; older devices use the deprecated
			// constructor on the music stream. Both allow only one stream at a time.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				soundPool = new SoundPool.Builder().setMaxStreams(1).build();
			}
			else {
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			}

			for (int i = 0; i < resId.size(); i++) {
				// load returns sample ids in the same order as resId, so a "selected_sound" value
				// of n plays key_sound_(n+1).
				soundIds.add(soundPool.load(this, resId.get(i), 1));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		previewEnabled = PrefsHelper.getBoolean(this, "preview_setting");
		qwertyNumMode = PrefsHelper.getBoolean(this, "qwerty_num_setting");
		// A negative stored size falls back to step 7, a height ratio of 1.04 in updateKeyboard.
		sizeLevel = PrefsHelper.getInt(this, "keyboard_size_level") < 0 ? 7 : PrefsHelper.getInt(this, "keyboard_size_level");
		keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);

		// Theme data for the preview. The block near the end of onCreate checks it for null, but
		// applyThemeBackground calls it directly.
		themeModel = ThemeUtils.getThemeModel(this, 4);

		updateKeyboard(previewEnabled, sizeLevel);

		keyboardView.setOnKeyboardActionListener(this);

		sizeSeekBar.setProgress(sizeLevel);

		int volume = PrefsHelper.getInt(this, "i_volume_level");
		long vibrat = PrefsHelper.getLong(this, "vibrate_level");
		vibrateLevel = (int) vibrat;
		if (volume < 0) {
			volume = 5;
			PrefsHelper.putInt(this, "i_volume_level", volume);
			PrefsHelper.getInt(this, "i_volume_level");
		}
		volumeLevel = volume;

		// Volume defaults to 5 above, so the label starts at "50"; vibration defaults to 3 below,
		// which shows "30".
		volumeLabel.setText(volumeLevel * 10 + "");
		if (vibrat < 0) {
			// Default vibration level 3 is written first and read back, so vibrateLevel matches
			// what is stored.
			PrefsHelper.putLong(this, "vibrate_level", 3);
			vibrat = PrefsHelper.getLong(this, "vibrate_level");
			vibrateLevel = (int) vibrat;
		}

		vibrateLabel.setText((vibrateLevel * 10) + "");

		volumeSeekBar.setProgress(volume);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stores the level again when the drag ends, plays the sound once more, and
				// broadcasts SOUND_CHANGE so listeners can reload the sound settings.
				PrefsHelper.putInt(Keyboard_ETC_Setting_Activity.this, "i_volume_level", volumeLevel);
				try {
					if (soundPool != null) {
						// The play volume is derived from the saved media volume and the seek bar
						// level; both stereo channels get the same ratio.
						float volumeRatio = CommonUtil.getSoundVolume("Keyboard_Setting_Activity", systemVolume, volumeLevel);
						int selectId = PrefsHelper.getInt(Keyboard_ETC_Setting_Activity.this, "selected_sound");
						int soundId = soundIds.get(selectId);
						if(streamId != -1) {
							soundPool.stop(streamId);
						}
						streamId = soundPool.play(soundId, volumeRatio, volumeRatio, 0, 0, 1.0f);

						Intent intent = new Intent("SOUND_CHANGE");
						sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs on every step of the drag, including the setProgress call made before this
				// listener is attached? No: setProgress runs first, so only later changes land
				// here. Each step stores the level and replays the selected sound.
				volumeLevel = progress;
				PrefsHelper.putInt(Keyboard_ETC_Setting_Activity.this, "i_volume_level", volumeLevel);
				try {
					if (soundPool != null) {
						float volumeRatio = CommonUtil.getSoundVolume("Keyboard_Setting_Activity", systemVolume, volumeLevel);
						int selectId = PrefsHelper.getInt(Keyboard_ETC_Setting_Activity.this, "selected_sound");
						int soundId = soundIds.get(selectId);
						if(streamId != -1) {
							soundPool.stop(streamId);
						}
						streamId = soundPool.play(soundId, volumeRatio, volumeRatio, 0, 0, 1.0f);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				volumeLabel.setText((progress * 10) + "");
			}
		});

		vibrateSeekBar.setProgress(vibrateLevel);
		vibrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Vibration length in milliseconds is three times the level, so level 3 gives 9
				// ms; the label repeats the times-ten scale.
				if (vibrator != null) vibrator.vibrate(vibrateLevel * 3);
				PrefsHelper.putLong(Keyboard_ETC_Setting_Activity.this, "vibrate_level", vibrateLevel);
				if (vibrateLabel != null) vibrateLabel.setText((vibrateLevel * 10) + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				vibrateLevel = progress;
				// vibrate_level is stored as a long although the field is an int; onCreate casts
				// it back.
				PrefsHelper.putLong(Keyboard_ETC_Setting_Activity.this, "vibrate_level", vibrateLevel);
				if (vibrator != null) vibrator.vibrate(vibrateLevel * 3);
				if (vibrateLabel != null) vibrateLabel.setText((vibrateLevel * 10) + "");
			}
		});

		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The size preview widgets are shown on the first size change.
				sizePreviewLayout.setVisibility(View.VISIBLE);
				sizePreviewBox.setVisibility(View.VISIBLE);
				// The keyboard is rebuilt from its layout at the new ratio rather than scaled
				// again, so steps never compound; the size is only stored by applyThemeBackground.
				sizeLevel = progress;
				updateKeyboard(previewEnabled, sizeLevel);
				if (keyboardView != null) {
					// The listener is set again after each rebuild so key presses keep reaching
					// onPress.
					keyboardView.setOnKeyboardActionListener(Keyboard_ETC_Setting_Activity.this);
				}
			}
		});

		// Every theme failure, such as a color string Color.parseColor cannot read, is caught and
		// logged, leaving the layout's own look.
		if (themeModel != null && keyboardView != null) {
			try {

				keyboardView.setThemeModel(themeModel);

				NinePatchDrawable npd = ThemeUtils.getNinePatchDrawable(this, themeModel.getKeyboardBackgroundPath());
				Drawable menuDrawable = ThemeUtils.loadDrawable(themeModel.getMenuIcon());
				Drawable themeDrawable = ThemeUtils.loadDrawable(themeModel.getThemeIcon());
				Drawable closeDrawable = ThemeUtils.loadDrawable(themeModel.getCloseIcon(false));
				Drawable settingDrawable = getResources().getDrawable(DrawableIds.setting_icon);
				Drawable keyboardDrawable = ThemeUtils.loadDrawable(themeModel.getKeyboardIcon(0));
				Drawable languageDrawable = ThemeUtils.loadDrawable(themeModel.getLanguageIcon());
				int startColor = Color.parseColor(themeModel.getStartColor());
				int endColor = Color.parseColor(themeModel.getEndColor());
				// Each row gets its own gradient drawable with the theme's start and end colors.
				Drawable dr1 = ThemeUtils.createGradientDrawable(startColor, endColor);
				Drawable dr2 = ThemeUtils.createGradientDrawable(startColor, endColor);
				Drawable dr3 = ThemeUtils.createGradientDrawable(startColor, endColor);
				Drawable dr4 = ThemeUtils.createGradientDrawable(startColor, endColor);
				Drawable dr5 = ThemeUtils.createGradientDrawable(startColor, endColor);
				Drawable dr6 = ThemeUtils.createGradientDrawable(startColor, endColor);
				headerLayout.setBackgroundDrawable(dr1);
				rowLayout1.setBackgroundDrawable(dr2);
				rowLayout2.setBackgroundDrawable(dr3);
				rowLayout3.setBackgroundDrawable(dr4);
				rowLayout4.setBackgroundDrawable(dr5);
				rowLayout5.setBackgroundDrawable(dr6);				

				int lineColor = Color.parseColor(themeModel.getLineColor());
				colorLabel.setBackgroundColor(lineColor);				

				iconView1.setBackgroundDrawable(menuDrawable);
				iconView2.setBackgroundDrawable(themeDrawable);
				iconView3.setBackgroundDrawable(closeDrawable);
				iconView4.setImageDrawable(settingDrawable);
				iconView5.setBackgroundDrawable(keyboardDrawable);
				iconView6.setBackgroundDrawable(languageDrawable);				

				// The theme's alpha replaces the default 150 and is applied to the nine-patch
				// background below.
				backgroundAlpha = themeModel.getBackgroundAlpha();

				keyboardView.setBackgroundDrawable(npd);
				// getBackground can be null if the nine-patch could not be loaded, so the alpha is
				// set only when a drawable exists.
				if (keyboardView.getBackground() != null) {
					keyboardView.getBackground().setAlpha(backgroundAlpha);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs last so the theme model and preview keyboard are ready; it also stores the size
		// level read at start.
		applyThemeBackground();
	}

	/**
	 * With no background image, only the size level is stored and "set_keyboard_size" is
	 * broadcast. Otherwise the work is posted to the view so width and height are read after
	 * layout. The image is scaled to the keyboard width and cropped around its vertical centre.
	 * The crop is saved as a PNG under the file name of the keyboard background path, then shown
	 * with the theme alpha. The size and theme broadcasts go out only after that save.
	 */
	private void applyThemeBackground() {
		if (TextUtils.isEmpty(themeModel.getBackgroundImagePath())) {
			PrefsHelper.putInt(this, "keyboard_size_level", sizeLevel);
			sendBroadcast(new Intent("set_keyboard_size"));
			return;
		}

		keyboardView.post(new Runnable() {
			@Override
			public void run() {
				final int keyboardWidth = keyboardView.getWidth();
				final int keyboardHeight = keyboardView.getHeight();

				final Bitmap source = ThemeUtils.decodeBitmap(themeModel.getBackgroundImagePath());
				int width = source.getWidth();
				int height = source.getHeight();
				final int cropX = 0;
				int cropY;
				int destWidth;
				float destHeight;

				// A width of zero means the view has not been measured; then nothing is saved,
				// stored or broadcast.
				if (keyboardWidth > 0) {
					// 키보드 폭에 맞춰 확대/축소한 뒤 높이가 넘치면 가운데를 잘라낸다
					float scale = (float) keyboardWidth / width;
					if (keyboardWidth == width) scale = 1;
					destHeight = height * scale;
					destWidth = (int) (width * scale);
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, destWidth, (int) destHeight, true);

					if (destHeight <= keyboardHeight) {
						cropY = 0;
					} else {
						cropY = (int) ((destHeight - keyboardHeight) / 2f);
						destHeight = keyboardHeight;
					}

					final Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropX, cropY, destWidth, (int) destHeight);
					String path = themeModel.getKeyboardBackgroundPath();
					// The last path segment becomes the file name and the remainder the folder, so
					// the crop is saved under the keyboard background's own name.
					final String[] arrays = path.split("/");
					final String fileName = arrays[arrays.length - 1];
					path = path.replaceAll("/" + fileName, "");
					File file = new File(path);
					final File finalFile = file;

					ThemeUtils.saveBitmap(finalFile, fileName, croppedBitmap, Bitmap.CompressFormat.PNG, 100, new ThemeUtils.ImageSaveCallback() {
						@Override
						public void onImageSaved(boolean success) {
							// The cropped bitmap, not the file just written, becomes the preview
							// background.
							BitmapDrawable back = new BitmapDrawable(croppedBitmap);
							try {
								keyboardView.setBackgroundDrawable(back);
								if (keyboardView.getBackground() != null) {
									keyboardView.getBackground().setAlpha(backgroundAlpha);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							PrefsHelper.putInt(Keyboard_ETC_Setting_Activity.this, "keyboard_size_level", sizeLevel);
							Intent intent = new Intent("set_keyboard_size");
							sendBroadcast(intent);

							Intent intent2 = new Intent("THEME_CHANGE");
							sendBroadcast(intent2);
						}
					});
				}
			}
		});
	}

	/**
	 * The step maps linearly to a key-height ratio: step 0 gives 0.90, step 7 gives 1.04, each
	 * step adds 0.02. Layouts are chosen by "keyboard_mode" and the number-row setting. Only modes
	 * 2 and 4 follow previewEnabled; the others always turn key preview off.
	 */
	private void updateKeyboard (boolean previewEnabled, int sizeLevel) {
		if (keyboardView == null) return;
		ThemeKeyboard keyboard;

		double heightValue = (sizeLevel * 2) / 100f + 0.9;
		// Rounds to two decimals; Locale.US keeps the decimal point a dot so Float.parseFloat can
		// read it in every locale.
		float heightRatio = Float.parseFloat(String.format(Locale.US, "%.2f", heightValue));

		int kbLayoutType = PrefsHelper.getInt(this, "keyboard_mode");
		// A negative stored mode falls back to mode 0, as does any value above 4 through the
		// default branch.
		if (kbLayoutType < 0) kbLayoutType = 0;
		switch (kbLayoutType) {
			case 0:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_0_number_row : KeyboardLayoutIds.keyboard_mode_0);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 1:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_1_number_row : KeyboardLayoutIds.keyboard_mode_1);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 2:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_2_number_row : KeyboardLayoutIds.keyboard_mode_2);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				if (!previewEnabled) {
					keyboardView.setPreviewEnabled(false);
				}
				else {
					keyboardView.setPreviewEnabled(true);
				}
				break;
			case 3:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_3_number_row : KeyboardLayoutIds.keyboard_mode_3);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 4:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_4_number_row : KeyboardLayoutIds.keyboard_mode_4);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				if (!previewEnabled) {
					keyboardView.setPreviewEnabled(false);
				}
				else {
					keyboardView.setPreviewEnabled(true);
				}
				break;
			default:
				keyboard = new ThemeKeyboard(this, qwertyNumMode ? KeyboardLayoutIds.keyboard_mode_0_number_row : KeyboardLayoutIds.keyboard_mode_0);
				scaleKeys(keyboard, heightRatio);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
		}
		// The view is refreshed and told the size level after the new keyboard is set, whatever
		// the mode.
		keyboardView.refreshKeyboard();
		keyboardView.setSizeLevel(sizeLevel);
	}


	/**
	 * Scales each key's height and top edge by the ratio; the compound assignments cast back to
	 * int, so a 100-pixel key at y 200 becomes 104 at 208 with ratio 1.04. The height of the last
	 * key visited becomes the keyboard's key height.
	 */
	private void scaleKeys(ThemeKeyboard keyboard, float heightRatio) {
		int maxHeight = 0;
		for (Keyboard.Key key : keyboard.getKeys()) {
			key.height *= heightRatio;
			key.y *= heightRatio;
			maxHeight = key.height;
		}
		keyboard.setKeyHeight(maxHeight);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Levels are stored again here because the screen can be left without a seek bar drag
		// ending.
		PrefsHelper.putInt(Keyboard_ETC_Setting_Activity.this, "i_volume_level", volumeLevel);
		PrefsHelper.putLong(Keyboard_ETC_Setting_Activity.this, "vibrate_level", vibrateLevel);
		sendBroadcast(new Intent("set_keyboard_off"));
		sendBroadcast(new Intent("set_change"));
		// Repeats the background fit and stores the current size level, so a size chosen on the
		// seek bar is saved when the screen is left.
		applyThemeBackground();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

	}

	/**
	 * Sample ids returned by soundPool.load, indexed by the "selected_sound" preference.
	 */
	ArrayList<Integer> soundIds = null;

	/**
	 * Plays the selected sound on every key press in the preview, stopping the previous stream
	 * first. Failures such as an index outside soundIds are caught and logged.
	 */
	@Override
	public void onPress(int primaryCode) {
		try {
			if (soundPool != null) {
				float volumeRatio = CommonUtil.getSoundVolume("Keyboard_Setting_Activity", systemVolume, volumeLevel);
				int selectId = PrefsHelper.getInt(Keyboard_ETC_Setting_Activity.this, "selected_sound");
				int soundId = soundIds.get(selectId);

				if(streamId != -1) {
					soundPool.stop(streamId);
				}
				streamId = soundPool.play(soundId, volumeRatio, volumeRatio, 0, 0, 1.0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRelease(int primaryCode) {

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
	public void swipeUp() {

	}

	@Override
	public void swipeDown() {

	}
}
