/*
 * Lets the user frame a chosen photo behind a live keyboard preview, set its transparency, and
 * save it as the keyboard background theme. onCreate reads the photo description from the
 * launching intent, builds the preview keyboard from the stored mode and size preferences, and
 * styles the surrounding views. After layout it sizes the pinch image view to the keyboard's
 * aspect ratio and loads the image, from a resource or by decoding the file off the main thread.
 * Every screenshot the image view reports becomes the keyboard background and is kept in
 * backgroundBitmap. The done and next buttons post a message to a handler that saves the theme,
 * writes that bitmap and alpha into the Default theme folder, rescales key images, broadcasts
 * THEME_CHANGE and closes screens before moving on.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.PinchImageView;
import com.pridabex.keyboard.common.ProgressWheel;
import com.pridabex.keyboard.common.CommonUtil;
import com.pridabex.keyboard.common.ThemeSaver;
import com.pridabex.keyboard.common.PhotoEditParams;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.ThemeModel;
import com.pridabex.keyboard.common.ImageUtils;
import com.pridabex.keyboard.common.KeyboardSettings;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Implements the keyboard action listener only so the preview keyboard can be attached; every key
 * and swipe callback below is empty, so touches on the preview type nothing.
 */
public class SettingSelectThemeActivity extends Activity implements KeyboardView.OnKeyboardActionListener, View.OnClickListener {
    private RelativeLayout topLayout, menuLayout, sideLayout, cornerLayout, tabLayout, footerLayout;
    private LinearLayout bottomLayout;

    private ImageView thumbnailView, previewView, shadowView, decorView, buttonView, accentView;
    private TextView titleView;

    /**
     * Preview keyboard; its background drawable is replaced by each new screenshot bitmap, so it
     * always shows the current framing of the photo.
     */
    private LatinKeyboardView keyboardView;
    /**
     * Shows the photo, lets the user pan and zoom it, and hands back screenshots through the
     * listener set in onCreate.
     */
    private PinchImageView screenshotView;
    private ThemeModel themeModel;
    /**
     * Photo description taken from the IMAGE_URL extra; it carries a resource id plus cropped and
     * original file paths, and the loader prefers the cropped path.
     */
    private PhotoEditParams imageSource;
    private SeekBar alphaSeekBar;

    /**
     * Static handle on the running instance, set in onCreate and cleared in onDestroy, so the save
     * handler can finish it when closing the whole settings chain.
     */
    public static Activity currentActivity;

    /**
     * Largest side a loaded photo may have; read from preferences and measured once when not yet
     * stored.
     */
    private int maxTextureSize;

    /**
     * Latest screenshot from screenshotView; the save handler writes this bitmap to both
     * background files, so it holds whatever framing was shown last.
     */
    private Bitmap backgroundBitmap;
    /**
     * Background alpha from 0 to 255, reset to 255 in setupViews, applied to screenshotView and
     * stored as the bg_alpha theme value.
     */
    private int bgAlpha;
    /**
     * Decides in the save handler whether only the photo theme screen is closed or the whole chain
     * of settings screens.
     */
    private boolean fromSetting = true;
    /**
     * Read from preferences in onCreate; when true, loadKeyboard picks the _num variant of each
     * layout.
     */
    private boolean qwertyNumSetting = false;

    private Context context;

    /**
     * Copies theme files on a background thread from the THEME root into the folder passed as the
     * first parameter; the pre and post hooks do nothing and the result is always null, and the
     * handler does not wait for it before going on.
     */
    public class ThemeCopyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Destination folder for the copy, e.g. the THEME/Default folder under the app files
            // directory.
            String outputPath = params[0];
            ThemeUtils.copyThemeFiles(SettingSelectThemeActivity.this, getFilesDir().getAbsolutePath() + File.separator + "THEME", outputPath);

            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /**
     * Builds a rotation matrix and creates a new filtered bitmap from the whole source; for 90 or
     * 270 degrees width and height swap, e.g. 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the EXIF orientation tag of the file at path, defaulting to normal when absent, and
     * maps the two flips and the three rotations onto flipBitmap or rotateBitmap; any other value
     * returns the input bitmap unchanged. Throws IOException when the EXIF data cannot be read,
     * which the caller swallows.
     */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) throws IOException {
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            default:
                return bitmap;
        }
    }

    /**
     * A scale of -1 on an axis mirrors the image along it; with both flags false the result is an
     * unmirrored copy.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Message 0 comes from the done button and 1 from next; both run the same save sequence and
     * differ only in the number passed to parseThemeModel and in which screen opens afterwards.
     * Other message codes do nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Saves the current theme and continues only in the callback, and only when it
                    // reports a non-empty file name; an empty name leaves the screen open.
                    new ThemeSaver().save(SettingSelectThemeActivity.this, true, new ThemeSaver.OnSaveListener() {
                        @Override
                        public void onSaved(String saveFileName) {
                            if (!TextUtils.isEmpty(saveFileName)) {
                                final String outputPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + "Default";
                                ThemeCopyTask copyTask = new ThemeCopyTask();
                                copyTask.execute(outputPath);

                                Logger.debug("result :: " + saveFileName);

                                // Opens the settings store and records the saved name;
                                // getThemeData is then read back to log and parse the stored
                                // theme.
                                KeyboardSettings settings = new KeyboardSettings(SettingSelectThemeActivity.this);
                                settings.open();
                                settings.insert(saveFileName);

                                Logger.debug("after insert db str :: " + settings.getThemeData());
                                File outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + "Default");
                                // The same bitmap is written to two files in the Default folder,
                                // and the bgimg and bgoriginimg theme values are pointed at their
                                // full paths; bg_alpha is stored as a decimal string, e.g. "128".
                                ThemeUtils.saveBitmap(outputFile, "aikbd_img_keyboard_bg.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bgimg", getFilesDir().getAbsolutePath() + File.separator + "THEME"
                                        + File.separator + "Default" + File.separator + "aikbd_img_keyboard_bg.png");
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bg_alpha", "" + bgAlpha);
                                ThemeUtils.saveBitmap(outputFile, "aikbd_img_keyboard_bg_origin.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bgoriginimg", getFilesDir().getAbsolutePath() + File.separator + "THEME"
                                        + File.separator + "Default" + File.separator + "aikbd_img_keyboard_bg_origin.png");

                                Logger.debug("final db str :: " + settings.getThemeData());
                                // Reloading and closing happen only when theme data was stored;
                                // with empty data nothing further runs and the activity stays
                                // open.
                                if (!TextUtils.isEmpty(settings.getThemeData())) {
                                    String result = settings.getThemeData();
                                    // The parsed model goes straight to the preview so it reflects
                                    // the saved theme before the screen closes.
                                    themeModel = ThemeUtils.parseThemeModel(result, 15);

                                    keyboardView.setThemeModel(themeModel);

                                    double scale = ThemeUtils.getKeyboardScale(context);
                                    Logger.debug("scale :: " + scale);

                                    // When the keyboard scale differs from exactly 1, each key
                                    // image file is resized in place by that factor, e.g. 1.2
                                    // enlarges them by a fifth; the enter-pressed and shift images
                                    // are optional and resized only when their paths are
                                    // non-empty.
                                    if ((scale != 1) && themeModel != null) {
                                        Logger.debug("scale is not 1");

                                        ThemeUtils.resizeImage(themeModel.getNormalKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getPressedKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpecialKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpecialKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpaceKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpaceKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getEnterKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);

                                        if (!TextUtils.isEmpty(themeModel.getEnterKeyPressedImage())) {
                                            ThemeUtils.resizeImage(themeModel.getEnterKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        }

                                        if (!TextUtils.isEmpty(themeModel.getShiftKeyImage())) {
                                            ThemeUtils.resizeImage(themeModel.getShiftKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        }
                                    } else {
                                        Logger.debug("scale is 1");
                                    }

                                    // Tells any registered receiver that the theme changed so it
                                    // can reload it.
                                    Intent intent = new Intent("THEME_CHANGE");
                                    sendBroadcast(intent);

                                    // Coming from settings only the photo theme screen is closed;
                                    // otherwise every open screen of the chain is finished,
                                    // including this class's current instance, and the extra
                                    // settings screen opens with the flag passed on.
                                    if (fromSetting) {
                                        if (PhotoThemeActivity.activeInstance != null) {
                                            PhotoThemeActivity.activeInstance.finish();
                                        }
                                    } else {
                                        if (SettingSelectThemeActivity.currentActivity != null) {
                                            SettingSelectThemeActivity.currentActivity.finish();
                                        }
                                        if (PhotoThemeActivity.activeInstance != null) {
                                            PhotoThemeActivity.activeInstance.finish();
                                        }
                                        if (KeyboardSettingsActivity.activeInstance != null) {
                                            KeyboardSettingsActivity.activeInstance.finish();
                                        }
                                        if (KeyboardSelectActivity.activeInstance != null) {
                                            KeyboardSelectActivity.activeInstance.finish();
                                        }

                                        Intent intentETC = new Intent(SettingSelectThemeActivity.this, Keyboard_ETC_Setting_Activity.class);
                                        intentETC.putExtra("IS_FROM_SETTING", fromSetting);
                                        startActivity(intentETC);
                                    }
                                    // Closes this screen with no transition animation.
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    });
                    break;
                case 1:
                    // Same save sequence as message 0, parsing with 16, and always continuing to
                    // the button colour screen.
                    new ThemeSaver().save(SettingSelectThemeActivity.this, true, new ThemeSaver.OnSaveListener() {
                        @Override
                        public void onSaved(String saveFileName) {
                            if (!TextUtils.isEmpty(saveFileName)) {
                                final String outputPath = getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + "Default";
                                ThemeCopyTask copyTask = new ThemeCopyTask();
                                copyTask.execute(outputPath);

                                Logger.debug("result :: " + saveFileName);

                                KeyboardSettings settings = new KeyboardSettings(SettingSelectThemeActivity.this);
                                settings.open();
                                settings.insert(saveFileName);

                                Logger.debug("after insert db str :: " + settings.getThemeData());
                                File outputFile = new File(getFilesDir().getAbsolutePath() + File.separator + "THEME" + File.separator + "Default");
                                ThemeUtils.saveBitmap(outputFile, "aikbd_img_keyboard_bg.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bgimg", getFilesDir().getAbsolutePath() + File.separator + "THEME"
                                        + File.separator + "Default" + File.separator + "aikbd_img_keyboard_bg.png");
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bg_alpha", "" + bgAlpha);
                                ThemeUtils.saveBitmap(outputFile, "aikbd_img_keyboard_bg_origin.png", backgroundBitmap, Bitmap.CompressFormat.PNG, 100);
                                ThemeUtils.updateThemeValue(SettingSelectThemeActivity.this, "bgoriginimg", getFilesDir().getAbsolutePath() + File.separator + "THEME"
                                        + File.separator + "Default" + File.separator + "aikbd_img_keyboard_bg_origin.png");

                                Logger.debug("final db str :: " + settings.getThemeData());
                                if (!TextUtils.isEmpty(settings.getThemeData())) {
                                    String result = settings.getThemeData();
                                    // Parses the stored theme and updates the preview, as in
                                    // message 0.
                                    themeModel = ThemeUtils.parseThemeModel(result, 16);

                                    keyboardView.setThemeModel(themeModel);

                                    double scale = ThemeUtils.getKeyboardScale(context);
                                    Logger.debug("scale :: " + scale);

                                    if ((scale != 1) && themeModel != null) {
                                        Logger.debug("scale is not 1");

                                        ThemeUtils.resizeImage(themeModel.getNormalKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getPressedKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpecialKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpecialKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpaceKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getSpaceKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        ThemeUtils.resizeImage(themeModel.getEnterKeyNormalImage(), Bitmap.CompressFormat.PNG, 100, scale);

                                        if (!TextUtils.isEmpty(themeModel.getEnterKeyPressedImage())) {
                                            ThemeUtils.resizeImage(themeModel.getEnterKeyPressedImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        }

                                        if (!TextUtils.isEmpty(themeModel.getShiftKeyImage())) {
                                            ThemeUtils.resizeImage(themeModel.getShiftKeyImage(), Bitmap.CompressFormat.PNG, 100, scale);
                                        }
                                    } else {
                                        Logger.debug("scale is 1");
                                    }

                                    Intent intent = new Intent("THEME_CHANGE");
                                    sendBroadcast(intent);

                                    {
                                        // The screen closing is the same as in message 0, but the
                                        // button colour screen is opened outside the if, so it
                                        // starts in both branches.
                                        if (fromSetting) {
                                            if (PhotoThemeActivity.activeInstance != null) {
                                                PhotoThemeActivity.activeInstance.finish();
                                            }
                                        } else {
                                            if (SettingSelectThemeActivity.currentActivity != null) {
                                                SettingSelectThemeActivity.currentActivity.finish();
                                            }
                                            if (PhotoThemeActivity.activeInstance != null) {
                                                PhotoThemeActivity.activeInstance.finish();
                                            }
                                            if (KeyboardSettingsActivity.activeInstance != null) {
                                                KeyboardSettingsActivity.activeInstance.finish();
                                            }
                                            if (KeyboardSelectActivity.activeInstance != null) {
                                                KeyboardSelectActivity.activeInstance.finish();
                                            }
                                        }

                                        Intent intentFont = new Intent(SettingSelectThemeActivity.this, SettingButtonColorActivity.class);
                                        intentFont.putExtra("IS_FROM_SETTING", fromSetting);
                                        startActivity(intentFont);
                                    }
                                    // Closes this screen without animation after the next screen
                                    // was started.
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Wires the alpha slider and the four buttons. Runs at the end of onCreate, before the layout
     * runnables posted there, so those see bgAlpha already set to 255.
     */
    private void setupViews() {
        LinearLayout photoEditorLayout = (LinearLayout) findViewById(ViewIds.photo_editor_layout);
        bottomLayout = (LinearLayout) findViewById(ViewIds.bottom_layout);

        alphaSeekBar = (SeekBar) findViewById(ViewIds.alpha_seek_bar);
        // The listener is attached after setProgress, so this initial value does not call back
        // into screenshotView.
        bgAlpha = 255;
        alphaSeekBar.setProgress(bgAlpha);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values of 5 or below are ignored and bgAlpha keeps its last larger
                // value, so the smallest applied alpha is 6; the view is still refreshed with the
                // kept value.
                if (progress > 5) {
                    bgAlpha = progress;
                }
                screenshotView.setBgAlpha(bgAlpha);
                screenshotView.applyBgAlpha();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(ViewIds.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Next and done only post a message, so the save runs on the handler after the click
        // returns; back and cancel simply finish without saving.
        findViewById(ViewIds.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    messageHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    messageHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Multiplies every key's height and y by scale, truncating to int, e.g. height 100 and y 200
     * at 1.04 become 104 and 208. The keyboard key height is then set to the last key's scaled
     * height, or 0 when there are no keys.
     */
    private void scaleKeyboard(ThemeKeyboard keyboard, double scale) {
        int newHeight = 0;
        for (Keyboard.Key key : keyboard.getKeys()) {
            key.height = newHeight = (int) (key.height * scale);
            key.y = (int) (key.y * scale);
        }
        keyboard.setKeyHeight(newHeight);
    }

    /**
     * Defaults for the key text colours; onCreate overwrites both before they are applied.
     */
    private int keyColor = Color.WHITE;
    private int specialKeyColor = Color.WHITE;

    /**
     * Chooses the layout from the keyboard_mode preference, scales it by the size level and shows
     * it in the preview; key preview popups are enabled only for modes 2 and 4 and only when
     * isShowPreview is true.
     */
    private void loadKeyboard(boolean isShowPreview) {
        int inputType = PrefsHelper.getInt(this, "keyboard_mode");

        // A negative mode becomes 0, and any value outside 1 to 4 also falls to the default
        // layout.
        if (inputType < 0) {
            inputType = 0;
        }
        Logger.debug("SettingSelectThemeActivity kind :: " + inputType);

        int sizeLevel;
        // A negative stored size level falls back to level 7.
        if (PrefsHelper.getInt(context, "keyboard_size_level") < 0) {
            sizeLevel = 7;
        } else {
            sizeLevel = PrefsHelper.getInt(context, "keyboard_size_level");
        }
        // Height factor is sizeLevel * 0.02 + 0.9 rounded to two decimals, e.g. level 7 gives
        // 1.04, level 0 gives 0.90 and level 10 gives 1.10; Locale.US keeps a decimal point so
        // parseFloat reads the string in every locale.
        float keyboardHeight = Float.parseFloat(String.format(Locale.US, "%.2f", sizeLevel * 2 / 100.0F + 0.9));
        ThemeKeyboard keyboard;

        switch (inputType) {
            case 1:
                keyboard = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keyboard_mode_1_num : KeyboardLayoutIds.keyboard_mode_1);
                scaleKeyboard(keyboard, keyboardHeight);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);
                break;
            case 2:
                keyboard = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keyboard_mode_2_num : KeyboardLayoutIds.keyboard_mode_2);
                scaleKeyboard(keyboard, keyboardHeight);
                keyboardView.setKeyboard(keyboard);
                if (!isShowPreview) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
                break;
            case 3:
                keyboard = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keyboard_mode_3_num : KeyboardLayoutIds.keyboard_mode_3);
                scaleKeyboard(keyboard, keyboardHeight);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);
                break;
            case 4:
                keyboard = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keyboard_mode_4_num : KeyboardLayoutIds.keyboard_mode_4);
                scaleKeyboard(keyboard, keyboardHeight);
                keyboardView.setKeyboard(keyboard);
                if (!isShowPreview) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
                break;
            case 0:
            default:
                keyboard = new ThemeKeyboard(this, qwertyNumSetting ? KeyboardLayoutIds.keyboard_default_num : KeyboardLayoutIds.keyboard_default);
                scaleKeyboard(keyboard, keyboardHeight);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);
                break;
        }
        // Resets key state and passes the size level on after the new keyboard is attached.
        keyboardView.resetKeys();
        keyboardView.setSizeLevel(sizeLevel);
    }

    /**
     * The preview does not react to key input, so this and the other listener callbacks are left
     * empty.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPress(int primaryCode) {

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
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Sets up the preview screen; image loading is deferred through posted runnables until views
     * have been measured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_setting_select_theme);

        context = this;
        currentActivity = this;
        Bundle bundle = getIntent().getExtras();

        qwertyNumSetting = PrefsHelper.getBoolean(this, "qwerty_num_setting");

        // Without the IMAGE_URL extra there is no photo to show, so the activity finishes.
        if (bundle != null) {
            imageSource = bundle.getParcelable("IMAGE_URL");
            if (imageSource == null) {
                finish();
                return;
            }
        } else {
            finish();
        }
        // Loads the current theme, whose header, menu, side, button and accent images style the
        // views around the preview.
        themeModel = ThemeUtils.loadThemeModel(this, 17);

        // A stored value below 1 means none was measured yet, so the limit is taken from
        // CommonUtil once and cached in preferences.
        maxTextureSize = PrefsHelper.getInt(this, "max_texture_size");
        if (maxTextureSize < 1) {
            maxTextureSize = CommonUtil.getMaxTextureSize();
            PrefsHelper.putInt(this, "max_texture_size", maxTextureSize);
        }

        topLayout = (RelativeLayout) findViewById(ViewIds.top_layout);
        menuLayout = (RelativeLayout) findViewById(ViewIds.menu_layout);
        sideLayout = (RelativeLayout) findViewById(ViewIds.side_layout);
        cornerLayout = (RelativeLayout) findViewById(ViewIds.corner_layout);
        tabLayout = (RelativeLayout) findViewById(ViewIds.tab_layout);
        footerLayout = (RelativeLayout) findViewById(ViewIds.footer_layout);

        thumbnailView = (ImageView) findViewById(ViewIds.thumbnail_view);
        previewView = (ImageView) findViewById(ViewIds.preview_view);
        shadowView = (ImageView) findViewById(ViewIds.shadow_view);
        decorView = (ImageView) findViewById(ViewIds.decor_view);
        buttonView = (ImageView) findViewById(ViewIds.button_view);
        accentView = (ImageView) findViewById(ViewIds.accent_view);

        titleView = (TextView) findViewById(ViewIds.title_view);

        ProgressWheel keyboardLoading = (ProgressWheel) findViewById(ViewIds.keyboard_loading);

        keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);
        // The preview_setting preference decides whether modes 2 and 4 show key previews.
        loadKeyboard(PrefsHelper.getBoolean(this, "preview_setting"));
        keyboardView.setOnKeyboardActionListener(this);

        screenshotView = (PinchImageView) findViewById(ViewIds.screenshot_view);
        // Each new screenshot replaces backgroundBitmap and the keyboard background, which keeps
        // what is saved equal to what is shown.
        screenshotView.setOnNewScreenshotListener(new PinchImageView.OnNewScreenshotListener() {
            @Override
            public void onNewScreenshot(final Bitmap bitmap) {
                Logger.debug("onNewScreenshot");
                backgroundBitmap = bitmap;
                BitmapDrawable toolBarBg = new BitmapDrawable(getResources(), backgroundBitmap);

                keyboardView.setBackgroundDrawable(toolBarBg);
            }
        });

        // Theme drawables are loaded from the model's image paths; only the corner image comes
        // from a packaged resource.
        Drawable drawableHeader = ThemeUtils.loadDrawable(themeModel.getHeaderImage());
        Drawable drawableMenu = ThemeUtils.loadDrawable(themeModel.getMenuImage());
        Drawable drawableSide = ThemeUtils.loadDrawable(themeModel.getSideImage(false));
        Drawable drawableCorner = getResources().getDrawable(DrawableIds.corner_image);
        Drawable drawableButton = ThemeUtils.loadDrawable(themeModel.getButtonImage(0));
        Drawable drawableAccent = ThemeUtils.loadDrawable(themeModel.getAccentImage());

        thumbnailView.setBackgroundDrawable(drawableHeader);
        previewView.setBackgroundDrawable(drawableMenu);
        shadowView.setBackgroundDrawable(drawableSide);
        decorView.setImageDrawable(drawableCorner);
        buttonView.setBackgroundDrawable(drawableButton);
        accentView.setBackgroundDrawable(drawableAccent);

        // Fixed colours for key text, layout buttons and the title background.
        int titleColorInt = Color.parseColor("#ffffff");
        int buttonColorInt = Color.parseColor("#f0f1f3");
        int candColorInt = Color.parseColor("#dddee1");
        int decorColorInt = Color.parseColor("#f0f1f3");

        Drawable drawableShiftUp = getResources().getDrawable(DrawableIds.shift_up);
        Drawable drawableShiftDown = getResources().getDrawable(DrawableIds.shift_down);

        // Each layout gets its own drawable object, all built from the same two colours.
        Drawable drawableToolBarButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);
        Drawable drawableMenuButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);
        Drawable drawableAccentButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);
        Drawable drawableActiveButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);
        Drawable drawableDelButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);
        Drawable drawableReturnButton = ThemeUtils.createButtonDrawable(buttonColorInt, candColorInt);

        topLayout.setBackgroundDrawable(drawableToolBarButton);
        menuLayout.setBackgroundDrawable(drawableMenuButton);
        sideLayout.setBackgroundDrawable(drawableAccentButton);
        cornerLayout.setBackgroundDrawable(drawableActiveButton);
        tabLayout.setBackgroundDrawable(drawableDelButton);
        footerLayout.setBackgroundDrawable(drawableReturnButton);

        // Key background alpha of 150 out of 255, about 59 percent opaque.
        keyboardView.setBtnAlpha(150);
        keyboardView.setDarkBtnAlpha(150);

        // Opaque black is used for both normal and special key colours.
        keyColor = Color.BLACK;
        specialKeyColor = Color.BLACK;

        keyboardView.setShiftDrawables(drawableShiftUp, drawableShiftDown);
        keyboardView.setKeyColor(keyColor);
        keyboardView.setSpecialKeyColor(specialKeyColor);

        keyboardView.setTextColors(titleColorInt, titleColorInt);

        titleView.setBackgroundColor(decorColorInt);

        // Key backgrounds are applied after all colours are set, then the preview redraws.
        keyboardView.applyKeyBackgrounds();
        keyboardView.refresh();

        // Posted so it runs after layout, when the keyboard view has real width and height.
        keyboardView.post(new Runnable() {
            @Override
            public void run() {
                float scale = context.getResources().getDisplayMetrics().density;

                int chunkHeight = keyboardView.getHeight();

                float top = screenshotView.getY();
                float screenshotHeight = screenshotView.getHeight();

                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                float isLand = bottomLayout.getHeight();

                RelativeLayout.LayoutParams screenshotLayout = (RelativeLayout.LayoutParams) screenshotView.getLayoutParams();

                // Gives the screenshot view the keyboard's aspect ratio at its current height,
                // e.g. a 1080x540 keyboard gives ratio 2.0, so a 300 pixel high screenshot view
                // becomes 600 wide.
                float ratio = keyboardView.getWidth() / (float) chunkHeight;
                int resizedWidth = (int) (screenshotLayout.height * ratio);

                screenshotLayout.width = resizedWidth;

                screenshotView.setLayoutParams(screenshotLayout);

                // Posted again so the new width is applied before the height is read and the image
                // loaded.
                screenshotView.post(new Runnable() {
                    @Override
                    final public void run() {
                        screenshotView.setScreenshotHeightPx(screenshotView.getHeight());

                        String originalPath = "";
                        // The cropped path is preferred; the original path is used only when no
                        // cropped path exists.
                        if (TextUtils.isEmpty(imageSource.getCroppedPath())) {
                            originalPath = imageSource.getOriginalPath();
                        } else {
                            originalPath = imageSource.getCroppedPath();
                        }

                        // With no resource id above 0 and no file path there is nothing to load,
                        // so the screen closes.
                        if ((imageSource.getResourceId() < 1) && TextUtils.isEmpty(originalPath)) {
                            finish();
                            return;
                        }

                        final String path = originalPath;
                        try {
                            // Any resource id other than -1 is loaded directly; otherwise the file
                            // at path is decoded on a background thread.
                            if (imageSource.getResourceId() != -1) {
                                screenshotView.setImageResource(imageSource.getResourceId());
                                screenshotView.post(new Runnable() {
                                    @Override
                                    final public void run() {
                                        // Fitting and centring wait for the next frame so they use
                                        // the image just set, then the current alpha is reapplied.
                                        screenshotView.fitImage();
                                        screenshotView.centerImage();

                                        screenshotView.setBgAlpha(bgAlpha);
                                        screenshotView.applyBgAlpha();
                                    }
                                });
                            } else {
                                new AsyncTask<Void, Void, Bitmap>() {
                                    @Override
                                    final protected Bitmap doInBackground(Void... params) {
                                        // Decoding runs off the main thread since photos can be
                                        // large.
                                        Bitmap bgBitmap = ImageUtils.decodeBitmap(path, true);

                                        // Downscale so neither side exceeds the maximum texture size
                                        if (maxTextureSize > 0) {
                                            // Scales by maxTextureSize over the larger side,
                                            // keeping the aspect ratio, e.g. a limit of 2048 and a
                                            // 4096x3072 photo give 0.5 and a 2048x1536 bitmap.
                                            if ((bgBitmap.getWidth() > maxTextureSize || bgBitmap.getHeight() > maxTextureSize)) {
                                                int largestDimesion;
                                                if (bgBitmap.getWidth() > bgBitmap.getHeight()) {
                                                    largestDimesion = bgBitmap.getWidth();
                                                } else {
                                                    largestDimesion = bgBitmap.getHeight();
                                                }
                                                float shrinkage = (float) maxTextureSize / largestDimesion;

                                                bgBitmap = Bitmap.createScaledBitmap(bgBitmap, (int) (bgBitmap.getWidth() * shrinkage), (int) (bgBitmap.getHeight() * shrinkage), true);
                                            }
                                        }
                                        // Orientation is corrected after downscaling; if the EXIF
                                        // data cannot be read the unrotated bitmap is kept.
                                        try {
                                            bgBitmap = fixOrientation(bgBitmap, path);
                                        } catch (Exception e) {
                                        }

                                        return bgBitmap;
                                    }

                                    @Override
                                    final protected void onPostExecute(Bitmap result) {
                                        super.onPostExecute(result);

                                        // Runs on the main thread, so the decoded bitmap can be
                                        // set directly on the view.
                                        screenshotView.setImageBitmap(result);
                                        screenshotView.post(new Runnable() {
                                            @Override
                                            final public void run() {
                                                screenshotView.fitImage();
                                                screenshotView.centerImage();

                                                screenshotView.setBgAlpha(bgAlpha);
                                                screenshotView.applyBgAlpha();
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

        setupViews();
    }

    /**
     * Clears the static handle only after the activity is destroyed, so the save handler no longer
     * finishes a dead instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        if (SettingSelectThemeActivity.currentActivity != null) {
            SettingSelectThemeActivity.currentActivity = null;
        }
    }

    /**
     * Marks the preview inactive and broadcasts set_keyboard_off; onResume reverses both with
     * set_keyboard_on.
     */
    @Override
    public void onPause() {
        super.onPause();
        keyboardView.setTemp(false);
        Intent intent = new Intent("set_keyboard_off");
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardView.setTemp(true);
        Intent intent = new Intent("set_keyboard_on");
        sendBroadcast(intent);
    }
}
