/*
 * Shows a themed preview keyboard so the user can tint its keys and change their transparency,
 * then saves the result. onCreate loads a theme model, builds and scales the keyboard with
 * applyKeyboardLayout, and applies the theme's drawables, colors, alphas and tab icons to the
 * view. The palette and the vertical seek bar write into four fields: normalBtnColor,
 * specialBtnColor, norKeyAlpha and spKeyAlpha. The three checkboxes choose which of those fields
 * each control changes. The save button writes all four as strings through ThemeUtils.putString
 * and broadcasts "PHOTO_SET". Close, edit and back all open EditPhotoThemeActivity and finish this
 * screen.
 */
package com.pridabex.keyboard.activity;

import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;
import res.KeyboardLayoutIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.Locale;

import prefs.PrefsHelper;

import com.pridabex.keyboard.common.PaletteBar;
import com.pridabex.keyboard.common.VerticalSeekBar;
import com.pridabex.keyboard.common.KeyboardSettings;
import com.pridabex.keyboard.common.Logger;
import com.pridabex.keyboard.common.ThemeUtils;
import com.pridabex.keyboard.common.ThemeModel;

public class EditThemeColorActivity extends Activity implements View.OnClickListener, KeyboardView.OnKeyboardActionListener{
    /**
     * Static handle to the running instance; onCreate sets it and onDestroy clears it.
     */
    public static Activity currentActivity;

    private Context context;
    private LatinKeyboardView keyboardView;
    private CheckBox normalKeyCheck, specialKeyCheck, allKeysCheck;
    private VerticalSeekBar alphaSeekBar;

    private RelativeLayout tabLayout1, tabLayout2, tabLayout3, tabLayout4, tabLayout5, tabLayout6;
    private ImageView iconImage1, iconImage2, iconImage3, iconImage4, iconImage5, iconImage6;
    private ThemeModel themeModel;

    /**
     * Read from the "qwerty_num_setting" preference in onCreate; when true, applyKeyboardLayout
     * loads the "_num" variant of each layout.
     */
    private boolean qwertyNumSetting = false;
    private int backgroundAlpha = 255;
    /**
     * White is the fallback key color; onCreate and reset replace it only when the theme's color
     * is nonzero.
     */
    private int normalBtnColor = 0xFFFFFFFF;
    private int specialBtnColor = 0xFFFFFFFF;
    /**
     * Alpha per key group, kept apart so the seek bar can jump to the selected group's value when
     * a checkbox is clicked; the save button persists both.
     */
    private int norKeyAlpha, spKeyAlpha;

    private LinearLayout toolPanel;

    /**
     * Back goes through the close button's click, so it shares the close path in onClick instead
     * of simply finishing.
     */
    @Override
    public void onBackPressed() {
        View btnClose = findViewById(ViewIds.btn_close);
        btnClose.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_edit_theme_color);
        context = this;
        currentActivity = this;
        qwertyNumSetting = PrefsHelper.getBoolean(this, "qwerty_num_setting");

        PaletteBar palette = (PaletteBar) findViewById(ViewIds.palette_bar);
        // "All keys" takes priority over the other two boxes; otherwise normal and special are
        // checked separately, so both can change at once. For example, with all keys checked,
        // picking 0xFFFF0000 sets both fields and both view colors. refreshKeys then redraws.
        palette.setListener(new PaletteBar.ColorChangeListener() {
            @Override
            public void onColorSelected(int color) {
                // keyboardView is only assigned further down in onCreate, so a callback that
                // arrives before then does nothing.
                if (keyboardView != null) {
                    if(allKeysCheck.isChecked())
                    {
                        normalBtnColor = color;
                        specialBtnColor = color;
                        keyboardView.setKeyColor(color);
                        keyboardView.setSpecialKeyColor(color);
                    }
                    else
                    {
                        if(normalKeyCheck.isChecked())
                        {
                            normalBtnColor = color;
                            keyboardView.setKeyColor(color);
                            Logger.debug("onColorSelected color : " + color);
                        }

                        if(specialKeyCheck.isChecked())
                        {
                            specialBtnColor = color;
                            keyboardView.setSpecialKeyColor(color);
                        }
                    }

                    keyboardView.refreshKeys();
                }
            }
        });

        normalKeyCheck  = (CheckBox)findViewById(ViewIds.check_normal_key);
        specialKeyCheck = (CheckBox)findViewById(ViewIds.check_special_key);
        allKeysCheck    = (CheckBox)findViewById(ViewIds.check_all_keys);

        normalKeyCheck.setOnClickListener(this);
        specialKeyCheck.setOnClickListener(this);
        allKeysCheck.setOnClickListener(this);

        alphaSeekBar = (VerticalSeekBar)findViewById(ViewIds.seek_alpha);
        // Both alphas start at 150 and the seek bar shows 150; the theme values loaded below then
        // overwrite the two fields, but not the seek bar.
        norKeyAlpha = 150;
        spKeyAlpha = 150;
        alphaSeekBar.setProgressAndThumb(150);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same priority as the palette, with one difference: when neither "all" nor
                // "normal" is checked, the change goes to the special keys.
                if(allKeysCheck.isChecked())
                {
                    keyboardView.setAllBtnAlpha(progress);
                    norKeyAlpha = progress;
                    spKeyAlpha = progress;
                }
                else
                {
                    if(normalKeyCheck.isChecked())
                    {
                        keyboardView.setBtnAlpha(progress);
                        norKeyAlpha = progress;
                    }
                    else
                    {
                        keyboardView.setDarkBtnAlpha(progress);
                        spKeyAlpha = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tabLayout1      = (RelativeLayout) findViewById(ViewIds.tab_layout1);
        tabLayout2      = (RelativeLayout) findViewById(ViewIds.tab_layout2);
        tabLayout3      = (RelativeLayout) findViewById(ViewIds.tab_layout3);
        tabLayout4      = (RelativeLayout) findViewById(ViewIds.tab_layout4);
        tabLayout5      = (RelativeLayout) findViewById(ViewIds.tab_layout5);
        tabLayout6      = (RelativeLayout) findViewById(ViewIds.tab_layout6);

        iconImage1      = (ImageView) findViewById(ViewIds.icon_search);
        iconImage2      = (ImageView) findViewById(ViewIds.icon_recommend);
        iconImage3      = (ImageView) findViewById(ViewIds.icon_event);
        iconImage4      = (ImageView) findViewById(ViewIds.icon_favorite);
        iconImage5      = (ImageView) findViewById(ViewIds.icon_grammar);
        iconImage6      = (ImageView) findViewById(ViewIds.icon_homepage);

        // The view must be found before applyKeyboardLayout, which calls setKeyboard, initKeys and
        // setSizeLevel on it.
        keyboardView = (LatinKeyboardView) findViewById(ViewIds.keyboard_view);
        applyKeyboardLayout(false);
        keyboardView.setOnKeyboardActionListener(this);

        // Every visual setting below comes from this model, and the view also keeps it through
        // setThemeModel.
        themeModel = ThemeUtils.loadTheme(context, 17);
        keyboardView.setThemeModel(themeModel);
        // Combines the normal and pressed images into one key drawable; the alpha is applied
        // separately through the view.
        Drawable norButtonDrawable = ThemeUtils.createKeyDrawable(ThemeUtils.loadImage(context, themeModel.getNormalKeyImage())
                , ThemeUtils.loadImage(context, themeModel.getNormalKeyPressedImage()));
        norKeyAlpha = themeModel.getNormalKeyAlpha();
        keyboardView.setBtnAlpha(norKeyAlpha);
        Drawable darkButtonDrawable = ThemeUtils.createKeyDrawable(ThemeUtils.loadImage(context, themeModel.getSpecialKeyImage())
                , ThemeUtils.loadImage(context, themeModel.getSpecialKeyPressedImage()));
        spKeyAlpha = themeModel.getSpecialKeyAlpha();
        keyboardView.setDarkBtnAlpha(spKeyAlpha);
        Drawable drawableBackground = ThemeUtils.toDrawable(themeModel.getBackgroundImage());
        backgroundAlpha = themeModel.getBackgroundAlpha();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, which
        // would end onCreate here; the tab colors below parse the same way.
        int normalColor = Color.parseColor(themeModel.getKeyTextColor());

        int tabNor = Color.parseColor(themeModel.getTabColor());
        Logger.debug("tabNor: " + tabNor);
        int tabPre = Color.parseColor(themeModel.getTabPressedColor());
        Logger.debug("tabPre: " + tabPre);

        // Each tab gets its own drawable instance rather than one shared one, because a Drawable
        // keeps its own bounds and state.
        Drawable drawable1 = ThemeUtils.createTabDrawable(tabNor, tabPre);
        Drawable drawable2 = ThemeUtils.createTabDrawable(tabNor, tabPre);
        Drawable drawable3 = ThemeUtils.createTabDrawable(tabNor, tabPre);
        Drawable drawable4 = ThemeUtils.createTabDrawable(tabNor, tabPre);
        Drawable drawable5 = ThemeUtils.createTabDrawable(tabNor, tabPre);
        Drawable drawable6 = ThemeUtils.createTabDrawable(tabNor, tabPre);

        tabLayout1.setBackgroundDrawable(drawable1);
        tabLayout2.setBackgroundDrawable(drawable2);
        tabLayout3.setBackgroundDrawable(drawable3);
        tabLayout4.setBackgroundDrawable(drawable4);
        tabLayout5.setBackgroundDrawable(drawable5);
        tabLayout6.setBackgroundDrawable(drawable6);

        Drawable btn_search = ThemeUtils.toDrawable(themeModel.getSearchIcon());
        Drawable btn_recomm = ThemeUtils.toDrawable(themeModel.getRecommendIcon());
        Drawable btn_event  = ThemeUtils.toDrawable(themeModel.getEventIcon(false));
        // Unlike the other icons, the favorite icon comes from app resources and is set as the
        // image rather than the background.
        Drawable btn_favorite = getResources().getDrawable(DrawableIds.ic_favorite);
        Drawable btn_grammar = ThemeUtils.toDrawable(themeModel.getGrammarIcon(0));
        Drawable btn_homepage = ThemeUtils.toDrawable(themeModel.getHomepageIcon());

        iconImage1.setBackgroundDrawable(btn_search);
        iconImage2.setBackgroundDrawable(btn_recomm);
        iconImage3.setBackgroundDrawable(btn_event);
        iconImage4.setImageDrawable(btn_favorite);

        iconImage5.setBackgroundDrawable(btn_grammar);
        iconImage6.setBackgroundDrawable(btn_homepage);

        Logger.debug("mNorBtnColor 1: " + normalBtnColor);
        // A color of 0 counts as "not set", so the white default stays in that case.
        if(themeModel.getNormalKeyColor() != 0) {
            normalBtnColor = themeModel.getNormalKeyColor();
        }

        if(themeModel.getSpecialKeyColor() != 0) {
            specialBtnColor   = themeModel.getSpecialKeyColor();
        }

        Logger.debug("mNorBtnColor 2: " + normalBtnColor);

        keyboardView.setKeyColor(normalBtnColor);
        keyboardView.setSpecialKeyColor(specialBtnColor);

        keyboardView.setKeyTextColors(normalColor, normalColor);

        // The drawables must be handed to the view before applyKeyDrawables puts them on the keys.
        keyboardView.setKeyDrawables(norButtonDrawable, darkButtonDrawable);
        keyboardView.applyKeyDrawables();
        // A background is applied only when toDrawable returned one. Its alpha is set through
        // getBackground after assignment. If anything throws, the stack trace is printed and
        // onCreate goes on without the background.
        if(drawableBackground != null) {
            try {
                keyboardView.setBackgroundDrawable(drawableBackground);

                if(keyboardView.getBackground() != null) {
                    keyboardView.getBackground().setAlpha(backgroundAlpha);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One redraw after all the color, alpha and drawable setters above.
        keyboardView.refreshKeys();

        toolPanel = (LinearLayout)findViewById(ViewIds.tool_panel);
        View btnReset   = findViewById(ViewIds.btn_reset);
        View btnEdit    = findViewById(ViewIds.btn_edit);
        View btnToggle  = findViewById(ViewIds.btn_toggle_panel);
        View btnClose   = findViewById(ViewIds.btn_close);
        View btnSave    = findViewById(ViewIds.btn_save);

        // All five buttons share this activity's onClick, which tells them apart by view id.
        btnReset.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnToggle.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        // Clears the static handle so it no longer refers to a destroyed activity.
        if(currentActivity != null) {
            currentActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends "set_keyboard_off" whenever the screen leaves the foreground, paired with
        // "set_keyboard_on" in onResume.
        Intent intent = new Intent("set_keyboard_off");
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent("set_keyboard_on");
        sendBroadcast(intent);
    }

    /**
     * Builds the keyboard for the stored "keyboard_mode" and scales it by the stored size level.
     * Modes 0 to 4 choose a layout; a negative mode becomes 0, and any mode above 4 falls to the
     * default case, which is mode 0. isHeaderView only matters for modes 2 and 4, where true turns
     * key previews on; onCreate passes false.
     */
    private void applyKeyboardLayout(final boolean isHeaderView) {
        ThemeKeyboard keyboard = null;

        int id = PrefsHelper.getInt(this, "keyboard_mode");
        if(id < 0) id = 0;
        Logger.debug("SettingButtonColorActivity kind :: " + id);

        int level = 0;
        // A negative stored size level is replaced by 7.
        if(PrefsHelper.getInt(context, "keyboard_size_level") < 0)
            level = 7;
        else
            level = PrefsHelper.getInt(context, "keyboard_size_level");

        // size level maps to a scale of 0.9 + level * 0.02, rounded to two decimals
        float ratio = level * 2 / 100f;
        // Worked values: level 7 gives 0.14, so 1.04; level 5 gives exactly 1.0, so no scaling;
        // level 0 gives 0.9.
        double ratio2 = (0.9 + ratio);
        // Formatting with Locale.US keeps '.' as the decimal mark; in a comma locale, "1,04" would
        // make Float.parseFloat throw NumberFormatException.
        float fRatio2 = Float.parseFloat(String.format(Locale.US, "%.2f", ratio2));

        switch (id) {
            case 0:
            default:
                keyboard = new ThemeKeyboard(this, (qwertyNumSetting)? KeyboardLayoutIds.keyboard_mode0_num : KeyboardLayoutIds.keyboard_mode0);
                scaleKeyboard(keyboard, fRatio2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);

                break;

            case 1:
                keyboard = new ThemeKeyboard(this, (qwertyNumSetting)? KeyboardLayoutIds.keyboard_mode1_num : KeyboardLayoutIds.keyboard_mode1);
                scaleKeyboard(keyboard, fRatio2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);
                break;

            case 2:
                keyboard = new ThemeKeyboard(this, (qwertyNumSetting)? KeyboardLayoutIds.keyboard_mode2_num : KeyboardLayoutIds.keyboard_mode2);
                scaleKeyboard(keyboard, fRatio2);
                keyboardView.setKeyboard(keyboard);

                if(!isHeaderView) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
                break;

            case 3:
                keyboard = new ThemeKeyboard(this, (qwertyNumSetting)? KeyboardLayoutIds.keyboard_mode3_num : KeyboardLayoutIds.keyboard_mode3);
                scaleKeyboard(keyboard, fRatio2);
                keyboardView.setKeyboard(keyboard);
                keyboardView.setPreviewEnabled(false);
                break;

            case 4:
                keyboard = new ThemeKeyboard(this, (qwertyNumSetting)? KeyboardLayoutIds.keyboard_mode4_num : KeyboardLayoutIds.keyboard_mode4);
                scaleKeyboard(keyboard, fRatio2);
                keyboardView.setKeyboard(keyboard);

                if(!isHeaderView) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
                break;
        }

        // Runs after setKeyboard for every mode, so the view initialises its keys from the layout
        // just set.
        keyboardView.initKeys();
        keyboardView.setSizeLevel(level);
    }

    // scales each key's height and position; the keyboard takes the last scaled key height
    private void scaleKeyboard(ThemeKeyboard keyboard, double ratio2) {
        int newHeight = 0;
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Only vertical size and position are scaled, never x or width. The int cast
            // truncates: a 45-pixel key at 0.94 becomes 42, not 42.3. With no keys, newHeight
            // stays 0 and the keyboard's key height is set to 0.
            key.height = (int) (key.height * ratio2);
            key.y = (int) (key.y * ratio2);
            newHeight = key.height;
        }

        keyboard.setKeyHeight(newHeight);
    }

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
    public void onClick(View v) {
        int id = v.getId();

        // Close, edit and back all start EditPhotoThemeActivity and finish this one;
        // overridePendingTransition(0, 0) turns off the transition animation.
        if( id ==  ViewIds.btn_close || id ==  ViewIds.btn_edit) {
            Intent intent = new Intent(context, EditPhotoThemeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
        else if(id == ViewIds.btn_save) {
            // Values are stored as decimal strings of signed ints; for example, white 0xFFFFFFFF
            // is stored as "-1".
            ThemeUtils.putString(context, "nor_key_alpha", norKeyAlpha + "");
            ThemeUtils.putString(context, "sp_key_alpha", spKeyAlpha + "");

            ThemeUtils.putString(context, "nor_btn_color", normalBtnColor + "");
            ThemeUtils.putString(context, "sp_btn_color", specialBtnColor + "");
            // The broadcast goes out only after all four values are written.
            Intent broad = new Intent("PHOTO_SET");
            sendBroadcast(broad);

            KeyboardSettings settings = new KeyboardSettings(context);
            // If a saved theme string exists, it is parsed again and given to the view before the
            // screen closes.
            if(!TextUtils.isEmpty(settings.getSavedTheme())) {
                themeModel = ThemeUtils.parseTheme(settings.getSavedTheme(), 13);
                keyboardView.setThemeModel(themeModel);
            }

            finish();
            overridePendingTransition(0, 0);
        }
        else if (id == ViewIds.btn_reset) {
            if(keyboardView != null) {
                // Reset applies the same zero check used in onCreate, so a theme with no key
                // color resets to white.
                normalBtnColor  = themeModel.getNormalKeyColor() != 0 ? themeModel.getNormalKeyColor() : 0xFFFFFFFF;
                specialBtnColor = themeModel.getSpecialKeyColor() != 0 ? themeModel.getSpecialKeyColor() : 0xFFFFFFFF;
                // Reset sets both alphas, the view and the seek bar to 150, not to the theme's
                // loaded alpha values.
                keyboardView.setAllBtnAlpha(150);
                norKeyAlpha = 150;
                spKeyAlpha = 150;
                keyboardView.setKeyColor(normalBtnColor);
                keyboardView.setSpecialKeyColor(specialBtnColor);
                alphaSeekBar.setProgressAndThumb(150);
                keyboardView.refreshKeys();
            }
        }
        else if (id == ViewIds.btn_toggle_panel) {
            // onClick already runs on the UI thread, so runOnUiThread runs this at once rather
            // than posting it.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (toolPanel.getVisibility() == View.VISIBLE) {
                        hideView(toolPanel);
                    }
                    else {
                        showView(toolPanel);
                    }
                }
            });
        }

        /**
         *  대상 확인: 전체 / 일, 특수
         */
        else if (id == ViewIds.check_normal_key) {
            // The box has already toggled when onClick runs. If this click checked it, the other
            // two boxes are cleared. If it unchecked it, setChecked(true) checks it again, so
            // tapping a box never leaves it cleared. The seek bar then jumps to that group's
            // alpha.
            if(normalKeyCheck.isChecked()){
                specialKeyCheck.setChecked(false);
                allKeysCheck.setChecked(false);
            }
            normalKeyCheck.setChecked(true);
            alphaSeekBar.setProgressAndThumb(norKeyAlpha);
        }
        else if (id == ViewIds.check_special_key){
            if(specialKeyCheck.isChecked()){
                normalKeyCheck.setChecked(false);
                allKeysCheck.setChecked(false);
            }
            specialKeyCheck.setChecked(true);
            alphaSeekBar.setProgressAndThumb(spKeyAlpha);
        }
        else if (id ==ViewIds.check_all_keys){
            if(allKeysCheck.isChecked()){
                normalKeyCheck.setChecked(false);
                specialKeyCheck.setChecked(false);
            }
            allKeysCheck.setChecked(true);
            // "All keys" shows the normal keys' alpha, since one value drives both groups in that
            // mode.
            alphaSeekBar.setProgressAndThumb(norKeyAlpha);
        }

    }

    private void hideView(View toolPanel) {
        // Slides the panel down by its own height over 300 ms. setFillAfter keeps the final
        // offset. GONE is set right after the animation starts.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0,toolPanel.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        toolPanel.startAnimation(animate);
        toolPanel.setVisibility(View.GONE);
    }

    private void showView(View toolPanel) {
        // The panel is made visible first, then slides from one panel height below up to its
        // place.
        toolPanel.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, toolPanel.getHeight(),0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        toolPanel.startAnimation(animate);
    }
}
