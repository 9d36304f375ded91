/*
 * Lets the user place a chosen photo behind a live keyboard preview, set its transparency, and
 * save the result as the keyboard theme. onCreate reads a PhotoEditParams from the "IMAGE_URL"
 * extra and builds a scaled keyboard. It then calls applyStoredTheme, which keeps the previous
 * theme string and installs a provisional photo theme. After layout it sizes the PinchImageView to
 * the keyboard's aspect ratio and loads the image. Each screenshot the preview produces becomes
 * backgroundBitmap and the keyboard background. Done and edit go through messageHandler to
 * applyTheme, which sets skipSave; otherwise onStop writes the previous theme back.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.KeyboardLayoutIds;
import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.ImageUtils;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.PhotoEditParams;
import com.pridabex.keyboard.common.PinchImageView;
import com.pridabex.keyboard.common.ThemeDataLoader;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.VerticalSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class EditPhotoThemeActivity extends Activity implements View.OnClickListener, KeyboardView.OnKeyboardActionListener {
	/**
	 * Static handle to the running screen, set in onCreate and cleared in onDestroy.
	 */
	public static Activity instance = null;
	private Context context;
	private LatinKeyboardView keyboardView;
	private PinchImageView previewImage;
	private PhotoEditParams imageInfo;
	/**
	 * Theme string that settings held before applyStoredTheme replaced it; onStop restores it
	 * unless skipSave is set.
	 */
	private String themeData;
	private RelativeLayout row1Layout, row2Layout, row3Layout;
	private RelativeLayout row4Layout, row5Layout, row6Layout;
	private LinearLayout optionsLayout;
	private ImageView icon1, icon2, icon3, icon4, icon5, icon6;
	/**
	 * Latest screenshot from the preview image; this is the bitmap written to the background PNG
	 * files.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * Passed to setSpecialKeyColor in onCreate and not reassigned anywhere in this class.
	 */
	private int specialKeyColor = Color.WHITE;
	private VerticalSeekBar alphaSeekBar;
	private TextView tipView;
	/**
	 * Background alpha in 0..255. onCreate first reads it from the theme, but initViews runs at
	 * the end of onCreate and sets 255, so the posted preview code sees the later value.
	 */
	private int alpha;
	/**
	 * Static, so a dismissed tip stays hidden for later instances in the same process; onResume
	 * reads it.
	 */
	private static boolean tipDismissed = false;
	private ThemeModel themeModel;
	/**
	 * Set to true just before applyTheme so that onStop does not overwrite the newly applied theme
	 * with themeData.
	 */
	private boolean skipSave = false;
	/**
	 * From the "qwerty_num_setting" preference; selects the "_num" variant of every keyboard
	 * layout.
	 */
	private boolean qwertyNumbers = false;
	/**
	 * Cached in preferences under "max_texture_size"; caps the longest side of a decoded photo.
	 */
	private int maxTextureSize;

	/**
	 * Built with the no-argument constructor while the activity's fields initialise on the main
	 * thread, so messages run there after the current click returns. Codes: 0 is done, 1 is edit,
	 * 2 resets transparency.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
					skipSave = true;
					applyTheme(false);
					break;
				case 1:
					skipSave = true;
					applyTheme(true);
					break;
				case 2:
					// Case 2 puts the photo back to its initial pan and zoom, background alpha to
					// full 255, key alpha to 150, and moves the seek bar to match.
					previewImage.resetImage();
					alpha = 255;
					keyboardView.setAllBtnAlpha(150);
					alphaSeekBar.setProgressAndThumb(alpha);
					keyboardView.refreshKeys();
					break;
			}
		}
	};

	/**
	 * Returns a new bitmap turned by angle degrees with filtering; for 90 or 270 the width and
	 * height swap, for example 400x300 becomes 300x400. The source bitmap is left as it is.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(
				source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Reads the EXIF orientation tag from the file at path. The three rotations and the two mirror
	 * cases produce a corrected copy. Any other value, including a missing tag, which defaults to
	 * normal, returns the input unchanged. It throws IOException when the EXIF data can't be read.
	 */
	public static Bitmap correctOrientation(Bitmap bitmap, String path) throws IOException{
		ExifInterface exif = new ExifInterface(path);
		int orientation = exif.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return rotateBitmap(bitmap, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return rotateBitmap(bitmap, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return rotateBitmap(bitmap, 270);
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				return flipBitmap(bitmap, true, false);
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				return flipBitmap(bitmap, false, true);
			default:
				return bitmap;
		}
	}

	/**
	 * Mirrors by scaling the chosen axis by -1; for example, horizontal=true, vertical=false gives
	 * scale (-1, 1). Setting both turns the image by 180 degrees.
	 */
	public static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
	    Matrix matrix = new Matrix();
	    matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Slides the view down by its own height over 300 ms. fillAfter keeps the end position, and
	 * the visibility becomes GONE at once rather than after the animation.
	 */
	private void hideView(View view)
	{
	    TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, view.getHeight());
	    anim.setDuration(300);
	    anim.setFillAfter( true );
	    view.startAnimation(anim);
	    view.setVisibility(View.GONE);
	}

	/**
	 * Multiplies each key's height and y in place. The fields are ints, so the compound assignment
	 * truncates; for example, height 150 at 1.04 gives 156. heightF ends up holding the last key's
	 * scaled height, or 0 for a keyboard without keys, and that is passed to applyKeyHeight.
	 */
	private void scaleKeyboard(ThemeKeyboard keyboard, double scaleRate)
	{
		int heightF = 0;
		for (Keyboard.Key key : keyboard.getKeys()) {
			key.height *= scaleRate;
			key.y *= scaleRate;
			heightF = key.height;
		}
		keyboard.applyKeyHeight(heightF);
	}

	/**
	 * Commits the photo theme. The loader calls back with the theme string. If that string is
	 * empty, nothing happens and the screen stays open. Otherwise it copies the theme directory,
	 * writes the background files and preferences, and broadcasts the change. It then closes the
	 * other theme screens and, when goEdit is true, opens EditThemeColorActivity before finishing.
	 */
	private void applyTheme(final boolean goEdit)
	{
		ThemeDataLoader utl = new ThemeDataLoader();
		utl.load(context, true, new ThemeDataLoader.Callback() {
			@Override
			public void onLoaded(String imageUri) {
				if(!TextUtils.isEmpty(imageUri))
				{
					String bgPath = getFilesDir().getAbsolutePath() + File.separator + "THEME"+ File.separator + "Default";
					// loadThemeDir runs on a background thread for bgPath; the writes below do not
					// wait for it.
					new LoadThemeTask().execute(bgPath);

					KeyboardSettings settings = new KeyboardSettings(context);
					// clearTheme runs first, so the new string fully replaces the old theme data.
					settings.clearTheme();
					settings.setThemeData(imageUri);
					File folder = new File(bgPath);
					// The same bitmap is saved twice, as the current background and as the origin
					// copy. The paths are stored under "bgimg" and "bgoriginimg".
					ThemeUtils.saveBitmap(folder, "aikbd_img_keyboard_bg.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
					ThemeUtils.putString(context, "bgimg", bgPath + File.separator + "aikbd_img_keyboard_bg.png");
					// Stored as a decimal string, for example alpha 200 becomes "200".
					ThemeUtils.putString(context, "bg_alpha", "" + alpha);
					ThemeUtils.saveBitmap(folder, "aikbd_img_keyboard_bg_origin.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
					ThemeUtils.putString(context, "bgoriginimg", bgPath + File.separator + "aikbd_img_keyboard_bg_origin.png");
					// Both key alphas are stored as 150, the value onCreate gives the preview
					// keys.
					ThemeUtils.putString(context, "nor_key_alpha", "150");
					ThemeUtils.putString(context, "sp_key_alpha", "150");

					if(!TextUtils.isEmpty(settings.getThemeData()))
					{
						String keyboardTheme = settings.getThemeData();
						// Re-reads the string just stored, so the preview view gets the same model
						// that receivers of the broadcast will load; the numeric argument is
						// passed as given.
						themeModel = ThemeUtils.parseTheme(keyboardTheme, 16);
						keyboardView.setThemeModel(themeModel);

						// When the ratio is not exactly 1.0, each image file named by the model
						// goes to resizeImage with that ratio. The enter and delete images are
						// optional and are skipped when their path is empty.
						double ratio = ThemeUtils.getScaleRatio(context);
						if(ratio != 1.0)
						{
							if(themeModel!=null)
							{
								ThemeUtils.resizeImage(themeModel.getBgImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getKeyPressedImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getDarkKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getDarkKeyPressedImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getSpaceKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getShiftKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								if(!TextUtils.isEmpty(themeModel.getEnterKeyImageFile()))
									ThemeUtils.resizeImage(themeModel.getEnterKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								if(!TextUtils.isEmpty(themeModel.getDeleteKeyImageFile()))
									ThemeUtils.resizeImage(themeModel.getDeleteKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
							}
						}

						// THEME_CHANGE and PHOTO_SET go out as plain broadcasts; whatever listens
						// elsewhere reloads from the settings written above.
						Intent themeChangeIntent = new Intent("THEME_CHANGE");
						sendBroadcast(themeChangeIntent);

						Intent bgImageMakeIntent = new Intent("PHOTO_SET");
						sendBroadcast(bgImageMakeIntent);

						// Finishes the theme selection and settings screens held in static fields,
						// so that leaving this screen does not return to them.
						if(SettingSelectThemeActivity.currentActivity!=null)
							SettingSelectThemeActivity.currentActivity.finish();
						if(PhotoThemeActivity.activeInstance!=null)
							PhotoThemeActivity.activeInstance.finish();

						if(KeyboardSettingsActivity.activeInstance!=null)
							KeyboardSettingsActivity.activeInstance.finish();
						if(KeyboardSelectActivity.activeInstance!=null)
							KeyboardSelectActivity.activeInstance.finish();
						if(goEdit)
						{
							Intent editThemeColorIntent = new Intent(context, EditThemeColorActivity.class);
							startActivity(editThemeColorIntent);
						}
						// overridePendingTransition(0, 0) right after finish suppresses the
						// closing animation.
						finish();
						overridePendingTransition(0, 0);
					}
				}
			}
		});
	}

	/**
	 * Runs last in onCreate. It resets alpha to 255 and wires the seek bar and the buttons to
	 * onClick.
	 */
	private void initViews()
	{
		alphaSeekBar = (VerticalSeekBar) findViewById(ViewIds.seebar_img_keyboard_alpha);
		alpha = 255;
		alphaSeekBar.setProgressAndThumb(alpha);
		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress at 5 or below leaves alpha unchanged; for example, dragging from 40 to
				// 3 keeps 40. As a result the seek bar never sets the photo fully transparent.
				if(progress > 5)
				{
					alpha = progress;
				}
				// Each change asks the preview for a new screenshot, which comes back through
				// onNewScreenshot and replaces the keyboard background.
				previewImage.setBgAlpha(alpha);
				previewImage.updateScreenshot();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		optionsLayout = (LinearLayout) findViewById(ViewIds.layout_options);
		tipView = (TextView) findViewById(ViewIds.txt_tip);
		tipView.setOnClickListener(this);
		findViewById(ViewIds.btn_back).setOnClickListener(this);
		findViewById(ViewIds.btn_edit).setOnClickListener(this);
		findViewById(ViewIds.btn_transparancy).setOnClickListener(this);
		findViewById(ViewIds.btn_photoshop).setOnClickListener(this);
		findViewById(ViewIds.btn_done).setOnClickListener(this);
		findViewById(ViewIds.btn_reselect).setOnClickListener(this);	
	}

	/**
	 * The view is made visible before the animation so the slide is seen; it moves up from its own
	 * height offset to its place over 300 ms.
	 */
	private void showView(View v)
	{
	    v.setVisibility(View.VISIBLE);
	    TranslateAnimation anim = new TranslateAnimation(0f, 0f, v.getHeight(), 0f);
	    anim.setDuration(300);
	    anim.setFillAfter( true );
	    v.startAnimation(anim);
	}

	/**
	 * Builds the preview keyboard from the "keyboard_mode" preference; negative values fall back
	 * to mode 0, and unknown modes use the mode 0 layout. The size level defaults to 7 when
	 * negative. The scale is 0.9 + level * 0.02, rounded to two places; level 7 gives 1.04. Only
	 * modes 2 and 4 enable key previews, and only when isTemp is true.
	 */
	private void setupKeyboard(boolean isTemp)
	{
		int kbMode = PrefsHelper.getInt(this, "keyboard_mode");
		if(kbMode < 0)
			kbMode = 0;

		int keyboardSizeLevel = (PrefsHelper.getInt(context, "keyboard_size_level") < 0) ? 7 : PrefsHelper.getInt(context, "keyboard_size_level");

		ThemeKeyboard keyboard;
		// Locale.US forces '.' as the decimal mark, so Float.parseFloat can read the formatted
		// string in every locale.
		String scaleString = String.format(Locale.US, "%.2f", (0.9 + keyboardSizeLevel * 2 / 100.0f));
		float scaleRate = Float.parseFloat(scaleString);
		switch (kbMode) {
			case 2:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_2_num : KeyboardLayoutIds.keyboard_mode_2);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				if(!isTemp)
					keyboardView.setPreviewEnabled(false);
				else
					keyboardView.setPreviewEnabled(true);
				break;
			case 3:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_3_num : KeyboardLayoutIds.keyboard_mode_3);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 4:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_4_num : KeyboardLayoutIds.keyboard_mode_4);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				if(!isTemp)
					keyboardView.setPreviewEnabled(false);
				else
					keyboardView.setPreviewEnabled(true);
				break;
			case 0:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_0_num : KeyboardLayoutIds.keyboard_mode_0);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			case 1:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_1_num : KeyboardLayoutIds.keyboard_mode_1);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
			default:
				keyboard = new ThemeKeyboard(this, qwertyNumbers ? KeyboardLayoutIds.keyboard_mode_0_num : KeyboardLayoutIds.keyboard_mode_0);
				scaleKeyboard(keyboard, scaleRate);
				keyboardView.setKeyboard(keyboard);
				keyboardView.setPreviewEnabled(false);
				break;
		}

		// Runs after setKeyboard, so the layout and size level apply to the keyboard just
		// installed.
		keyboardView.applyKeyboardLayout();
		keyboardView.setSizeLevel(keyboardSizeLevel);
	}

	/**
	 * Installs the photo as a provisional theme so the live keyboard shows it during editing. It
	 * does the same writes as applyTheme but first saves the old string in themeData. It does not
	 * copy the theme directory, sends only THEME_CHANGE, and keeps the screen open. onStop reverts
	 * it unless the user commits.
	 */
	public void applyStoredTheme() {
		ThemeDataLoader utl = new ThemeDataLoader();
		utl.load(context, true, new ThemeDataLoader.Callback() {
			@Override
			public void onLoaded(String imageUri) {
				if(!TextUtils.isEmpty(imageUri))
				{
					String bgPath = getFilesDir().getAbsolutePath() + File.separator + "THEME"+ File.separator + "Default";
					KeyboardSettings settings = new KeyboardSettings(context);

					// Must be read before clearTheme below; otherwise the old theme could not be
					// restored in onStop.
					themeData = settings.getThemeData();

					settings.clearTheme();
					settings.setThemeData(imageUri);
					File folder = new File(bgPath);
					ThemeUtils.saveBitmap(folder, "aikbd_img_keyboard_bg.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
					ThemeUtils.putString(context, "bgimg", bgPath + File.separator + "aikbd_img_keyboard_bg.png");
					ThemeUtils.putString(context, "bg_alpha", "" + alpha);
					ThemeUtils.saveBitmap(folder, "aikbd_img_keyboard_bg_origin.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
					ThemeUtils.putString(context, "bgoriginimg", bgPath + File.separator + "aikbd_img_keyboard_bg_origin.png");
					ThemeUtils.putString(context, "nor_key_alpha", "150");
					ThemeUtils.putString(context, "sp_key_alpha", "150");

					if(!TextUtils.isEmpty(settings.getThemeData()))
					{
						String keyboardTheme = settings.getThemeData();
						themeModel = ThemeUtils.parseTheme(keyboardTheme, 16);
						keyboardView.setThemeModel(themeModel);

						double ratio = ThemeUtils.getScaleRatio(context);
						if(ratio != 1.0)
						{
							if(themeModel!=null)
							{
								ThemeUtils.resizeImage(themeModel.getBgImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getKeyPressedImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getDarkKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getDarkKeyPressedImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getSpaceKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								ThemeUtils.resizeImage(themeModel.getShiftKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								if(!TextUtils.isEmpty(themeModel.getEnterKeyImageFile()))
									ThemeUtils.resizeImage(themeModel.getEnterKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
								if(!TextUtils.isEmpty(themeModel.getDeleteKeyImageFile()))
									ThemeUtils.resizeImage(themeModel.getDeleteKeyImageFile(), Bitmap.CompressFormat.PNG, 100, ratio);
							}
						}

						Intent themeChangeIntent = new Intent("THEME_CHANGE");
						sendBroadcast(themeChangeIntent);
					}
				}
			}
		});
	}

	/**
	 * Edit, done and transparency post messages to messageHandler rather than acting directly.
	 * Back and reselect just finish. Because skipSave stays false on those two, onStop restores
	 * the previous theme.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == ViewIds.btn_edit)
		{
			messageHandler.sendEmptyMessage(1);
		}
		else if(viewId == ViewIds.btn_transparancy)
		{
			// Turns the live keyboard preview off before the reset, the same steps onPause takes.
			keyboardView.setTemp(false);
			sendBroadcast(new Intent("set_keyboard_off"));			
			messageHandler.sendEmptyMessage(2);
		}
		else if(viewId == ViewIds.btn_done)
		{
			messageHandler.sendEmptyMessage(0);
		}
		else if(viewId == ViewIds.btn_photoshop)
		{
			// onClick already runs on the UI thread, so runOnUiThread executes this at once; it
			// toggles the options panel with the slide animations.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(optionsLayout.getVisibility() == View.VISIBLE)
						hideView(optionsLayout);
					else
						showView(optionsLayout);
				}			
			});
		}
		else if(viewId == ViewIds.btn_back || viewId == ViewIds.btn_reselect)
		{
			finish();
		}
		else if(viewId == ViewIds.txt_tip)
		{
	    	// Hides the tip and records the dismissal in the static flag read by onResume.
	    	if(!tipDismissed || tipView.getVisibility() == View.VISIBLE)
	    	{
				tipView.setVisibility(View.GONE);
	    		tipDismissed = true;
	    	}
		}
	}

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // requestWindowFeature has to come before setContentView, which Android enforces with an
	    // exception.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(LayoutIds.activity_edit_photo_theme);

		context = this;
		instance  = this;

		Bundle extras = getIntent().getExtras();
		qwertyNumbers = PrefsHelper.getBoolean(context, "qwerty_num_setting");
		if(extras != null)
		{
			// The PhotoEditParams parcel says whether the photo is a drawable resource or a URL or
			// path; if it is null, the activity finishes and returns.
			imageInfo = extras.getParcelable("IMAGE_URL");
			if(imageInfo == null)
			{
				finish();
				return;
			}
		}
		else
		{
			finish();
		}

		maxTextureSize = PrefsHelper.getInt(this, "max_texture_size");
		// A value below 1 means nothing is cached yet, so the limit is queried once and stored for
		// later launches.
		if(maxTextureSize < 1)
		{
			maxTextureSize = CommonUtil.getMaxTextureSize();
			PrefsHelper.putInt(this, "max_texture_size", maxTextureSize);
		}

		row1Layout = (RelativeLayout) findViewById(ViewIds.row_1_layout);
		row2Layout = (RelativeLayout) findViewById(ViewIds.row_2_layout);
		row3Layout = (RelativeLayout) findViewById(ViewIds.row_3_layout);
		row4Layout = (RelativeLayout) findViewById(ViewIds.row_4_layout);
		row5Layout = (RelativeLayout) findViewById(ViewIds.row_5_layout);
		row6Layout = (RelativeLayout) findViewById(ViewIds.row_6_layout);

		icon1 = (ImageView) findViewById(ViewIds.img_bar_icon_1);
		icon2 = (ImageView) findViewById(ViewIds.img_bar_icon_2);
		icon3 = (ImageView) findViewById(ViewIds.img_bar_icon_3);
		icon4 = (ImageView) findViewById(ViewIds.img_bar_icon_4);
		icon5 = (ImageView) findViewById(ViewIds.img_bar_icon_5);
		icon6 = (ImageView) findViewById(ViewIds.img_bar_icon_6);

		keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);
		setupKeyboard(false);
		keyboardView.setOnKeyboardActionListener(this);
		
		applyStoredTheme();

		// Loads the currently installed theme, which applyStoredTheme may already have replaced;
		// it drives the bar colours, icons and key drawables below.
		themeModel = ThemeUtils.getCurrentTheme(context, 17);
		keyboardView.setThemeModel(themeModel);

		Drawable normal = ThemeUtils.loadDrawable(context, themeModel.getKeyImageName());
		Drawable special = ThemeUtils.loadDrawable(context, themeModel.getKeyPressedImageName());
		// createSelector pairs the normal key image with its pressed image for the key states.
		Drawable defaultBtn = ThemeUtils.createSelector(normal, special);
		keyboardView.setBtnAlpha(150);

		Drawable dark = ThemeUtils.loadDrawable(context, themeModel.getDarkKeyImageName());
		Drawable light = ThemeUtils.loadDrawable(context, themeModel.getDarkKeyPressedImageName());
		Drawable lightBtn = ThemeUtils.createSelector(dark, light);
		keyboardView.setDarkBtnAlpha(150);

		alpha = themeModel.getBgAlpha();

		int candidateTextColor = Color.parseColor(themeModel.getCandidateTextColor());
		String gradientStart = themeModel.getGradientStartColor();
		String gradientEnd = themeModel.getGradientEndColor();
		// Each row gets its own gradient instance with the same colours, because one Drawable
		// shared by several views would share bounds and state.
		Drawable row1Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));
		Drawable row2Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));
		Drawable row3Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));
		Drawable row4Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));
		Drawable row5Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));
		Drawable row6Bg = ThemeUtils.createGradient(Color.parseColor(gradientStart), Color.parseColor(gradientEnd));

		row1Layout.setBackgroundDrawable(row1Bg);
		row2Layout.setBackgroundDrawable(row2Bg);
		row3Layout.setBackgroundDrawable(row3Bg);
		row4Layout.setBackgroundDrawable(row4Bg);
		row5Layout.setBackgroundDrawable(row5Bg);
		row6Layout.setBackgroundDrawable(row6Bg);

		String icon1Src = themeModel.getBarIcon1();
		String icon2Src = themeModel.getBarIcon2();
		String icon3Src = themeModel.getBarIcon3(false);
		String icon5Src = themeModel.getBarIcon5(0);
		String icon6Src = themeModel.getBarIcon6();
		Drawable icon1Drawable = ThemeUtils.drawableFromPath(icon1Src);
		Drawable icon2Drawable = ThemeUtils.drawableFromPath(icon2Src);
		Drawable icon3Drawable = ThemeUtils.drawableFromPath(icon3Src);
		// Icon 4 is the only icon taken from app resources, and it is set as the image rather than
		// the background.
		Drawable icon4Drawable = getResources().getDrawable(DrawableIds.bar_icon_4);
		Drawable icon5Drawable = ThemeUtils.drawableFromPath(icon5Src);
		Drawable icon6Drawable = ThemeUtils.drawableFromPath(icon6Src);

		icon1.setBackgroundDrawable(icon1Drawable);
		icon2.setBackgroundDrawable(icon2Drawable);
		icon3.setBackgroundDrawable(icon3Drawable);
		icon4.setImageDrawable(icon4Drawable);
		icon5.setBackgroundDrawable(icon5Drawable);
		icon6.setBackgroundDrawable(icon6Drawable);

		// Both theme text colours are parsed, but specialTextColor is then set to white, so every
		// key label is drawn white whatever the theme says.
		int normalTextColor = Color.parseColor(themeModel.getKeyTextColor());
		int specialTextColor = Color.parseColor(themeModel.getSpecialKeyTextColor());
		if(normalTextColor != 0)
			normalTextColor = Color.parseColor(themeModel.getKeyTextColor());
		if(specialTextColor != 0)
			specialTextColor = Color.parseColor(themeModel.getSpecialKeyTextColor());
		specialTextColor = Color.WHITE;

		keyboardView.setKeyColor(specialTextColor);
		keyboardView.setSpecialKeyColor(specialKeyColor);
		keyboardView.setTextColors(candidateTextColor, candidateTextColor);
		keyboardView.setKeyBackgrounds(defaultBtn, lightBtn);
		keyboardView.applyThemeStyle();
		keyboardView.refreshKeys();

		previewImage = (PinchImageView) findViewById(ViewIds.btn_img_keyboard_make);
		// Each new screenshot of the positioned, faded photo becomes backgroundBitmap and is shown
		// at once as the keyboard background.
		previewImage.setOnNewScreenshotListener(new PinchImageView.OnNewScreenshotListener() {
			@Override
			public void onNewScreenshot(Bitmap screenshot) {
				backgroundBitmap = screenshot;
				BitmapDrawable bg = new BitmapDrawable(getResources(), backgroundBitmap);
				keyboardView.setBackgroundDrawable(bg);
			}
		});

		// Posted so it runs after layout, when the keyboard size is known. The preview width
		// follows the keyboard's aspect ratio; for example, a 1080x600 keyboard gives 1.8, so a
		// 300 px high preview becomes 540 px wide.
		keyboardView.post(new Runnable() {
			@Override
			public void run() {
				int keyboardHeight = keyboardView.getHeight();
				FrameLayout.LayoutParams previewLayout = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
				float widthScale = (float) keyboardView.getWidth() / (float) keyboardHeight;
				previewLayout.width = (int) (previewLayout.height * widthScale);
				previewImage.setLayoutParams(previewLayout);

				// A second post waits for the new layout params to apply before reading the
				// preview height used for screenshots.
				previewImage.post(new Runnable() {
					@Override
					public void run() {
						previewImage.setScreenshotHeightPx(previewImage.getHeight());
						// The URL is preferred and the path is the fallback when the URL is empty.
						final String imageUrl = TextUtils.isEmpty(imageInfo.getImageUrl()) ? imageInfo.getImagePath() : imageInfo.getImageUrl();
						Logger.debug("ImageUrl : " + imageUrl);
						if(imageInfo.getResourceId() < 1 && TextUtils.isEmpty(imageUrl))
						{
							finish();
						}

						try {
							// Any resource id other than -1 loads a drawable directly. Otherwise
							// the file is decoded off the main thread. onDestroy uses the same -1
							// test to decide whether to recycle the bitmap.
							if(imageInfo.getResourceId() != -1)
							{
								previewImage.setImageResource(imageInfo.getResourceId());
								previewImage.post(new Runnable() {
									@Override
									public void run() {
										previewImage.resetImage();
										previewImage.fitImage();
										previewImage.setBgAlpha(alpha);
										previewImage.updateScreenshot();
									}
								});
							}
							else
							{
								// Decodes the URL or path, falling back to the alternate path. It
								// shrinks the longest side to maxTextureSize; for example,
								// 4000x3000 with a limit of 2048 gives a ratio of 0.512 and
								// 2048x1536. EXIF orientation is then applied, and if that fails
								// the unrotated bitmap is kept.
								new AsyncTask<Void, Void, Bitmap>() {
									@Override
									protected Bitmap doInBackground(Void... voids) {
										Bitmap bitmap = ImageUtils.decodeBitmap(imageUrl, true);
										if(bitmap == null && imageInfo.getAlternatePath() != null)
											bitmap = ImageUtils.decodeBitmap(imageInfo.getAlternatePath(), true);
										if(bitmap != null)
										{
											if(maxTextureSize > 0)
											{
												if(bitmap.getWidth() > maxTextureSize || bitmap.getHeight() > maxTextureSize)
												{
													int newVal = Math.max(bitmap.getWidth(), bitmap.getHeight());
													float scaleRatio = (float) maxTextureSize / (float) newVal;
													bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleRatio),
															(int) (bitmap.getHeight() * scaleRatio), true);
												}
											}

											try {
												bitmap = correctOrientation(bitmap, imageUrl);
											} catch (Exception e) {
											}
										}
										return bitmap;
									}

									@Override
									protected void onPostExecute(Bitmap bitmap) {
										super.onPostExecute(bitmap);
										// Runs on the main thread. The post lets the new image lay
										// out before the reset, fit and alpha are applied and the
										// first keyboard background screenshot is taken.
										previewImage.setImageBitmap(bitmap);
										previewImage.post(new Runnable() {
											@Override
											public void run() {
												previewImage.resetImage();
												previewImage.fitImage();
												previewImage.setBgAlpha(alpha);
												previewImage.updateScreenshot();
											}
										});
									}
								}.execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		initViews();
	}

	/**
	 * Recycles the preview bitmap only when it was decoded from a file (resource id -1). Bitmaps
	 * behind resource drawables may be shared through the resource cache. Detaching the drawable's
	 * callback drops its link to the view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Drawable previewDrawable = (previewImage != null) ? previewImage.getDrawable() : null;
		if (previewDrawable != null) {
			if (previewDrawable instanceof BitmapDrawable && imageInfo != null && imageInfo.getResourceId() == -1) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) previewDrawable;
				bitmapDrawable.getBitmap().recycle();
			}
			previewDrawable.setCallback(null);
		}
		System.gc();
		if(instance != null)
			instance = null;
	}

	/**
	 * The keyboard is only a preview, so key, text and swipe callbacks do nothing.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
	}
	/**
	 * Turns off the temporary live keyboard and broadcasts "set_keyboard_off"; onResume does the
	 * reverse.
	 */
	@Override
	public void onPause() {
		super.onPause();
		keyboardView.setTemp(false);
		sendBroadcast(new Intent("set_keyboard_off"));
	}
	@Override
	public void onPress(int primaryCode) {
	}
	@Override
	public void onRelease(int primaryCode) {
	}
	@Override
	public void onResume() {
		super.onResume();
		keyboardView.setTemp(true);
		sendBroadcast(new Intent("set_keyboard_on"));
		// Restores the tip's visibility from the static dismissal flag.
		tipView.setVisibility(tipDismissed ? View.GONE : View.VISIBLE);
	}
	@Override
	public void onText(CharSequence text) {
	}
	@Override
	public void swipeDown() {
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
	protected void onStop() {
		// Put the previous theme back when the preview was left without applying it
		if(themeData!=null && !skipSave)
		{
			String bgPath = getFilesDir().getAbsolutePath() + File.separator + "THEME"+ File.separator + "Default";
			// Copies the theme directory for bgPath on a background thread while the settings are
			// rewritten here. The old string is reparsed so the preview view shows the restored
			// model, and THEME_CHANGE tells listeners to reload.
			new SaveThemeTask().execute(bgPath);
			
			KeyboardSettings settings = new KeyboardSettings(context);
			settings.clearTheme();
			settings.setThemeData(themeData);
			themeModel = ThemeUtils.parseTheme(themeData, 16);
			keyboardView.setThemeModel(themeModel);
			Intent themeChangeIntent = new Intent("THEME_CHANGE");
			sendBroadcast(themeChangeIntent);
		}		
		super.onStop();
	}
	/**
	 * Runs ThemeUtils.saveThemeDir with the THEME folder and the target folder passed as the first
	 * argument; it returns null and has no pre or post steps.
	 */
	public class SaveThemeTask extends AsyncTask<String, String, String> {
	    @Override
		protected void onPreExecute() {
	    }
		@Override
		protected String doInBackground(String... data) {
			File themeFolder = new File(getFilesDir().getAbsolutePath() + File.separator + "THEME");
			ThemeUtils.saveThemeDir(context, themeFolder.getAbsolutePath(), data[0]);
	        return null;
		}  
	    @Override
		protected void onPostExecute(String result) {
	    }
	}
	
	/**
	 * Counterpart of SaveThemeTask that calls loadThemeDir with the same two folders; applyTheme
	 * starts it before writing the new background files.
	 */
	public class LoadThemeTask extends AsyncTask<String, String, String> {
	    @Override
		protected void onPreExecute() {
	    }
		@Override
		protected String doInBackground(String... data) {
			File themeFolder = new File(getFilesDir().getAbsolutePath() + File.separator + "THEME");
			ThemeUtils.loadThemeDir(context, themeFolder.getAbsolutePath(), data[0]);
	        return null;
		}  
	    @Override
		protected void onPostExecute(String result) {
	    }
	}
}
