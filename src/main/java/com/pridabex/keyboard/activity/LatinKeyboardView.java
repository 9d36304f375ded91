/*
 * Key colours, alphas, text colours and drawables live in fields set by applyTheme from a
 * ThemeModel or by the individual setters. onDraw reads these fields on every pass in place of the
 * stock key painting. Setters that change alphas invalidate at once; colour and drawable setters
 * wait for one of the many refresh-named methods, all of which just call invalidateAllKeys.
 * setKeySize hands row layout to ThemeKeyboard.
 */
package com.pridabex.keyboard.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.pridabex.keyboard.common.ThemeModel;

/**
 * The keyboard view of the screens and of the input method. It paints the keys itself in the colours
 * and alphas the theme sets: normal keys and special keys (negative codes) apart.
 */
public class LatinKeyboardView extends KeyboardView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ThemeModel themeModel;
    private int keyColor = Color.WHITE, specialKeyColor = Color.LTGRAY;
    private int textColor = Color.BLACK, specialTextColor = Color.BLACK;
    /**
     * Alphas run 0 to 255, as Paint and Drawable setAlpha take them.
     */
    private int btnAlpha = 255, darkBtnAlpha = 255, sizeLevel = 7;
    private Drawable keyBackground, specialKeyBackground, shiftOn, shiftOff;
    private boolean temp;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeModel(ThemeModel model) { themeModel = model; }

    /** Takes the key colours and alphas of the theme model, where it has them. */
    public void applyTheme() {
        if (themeModel == null) return;
        // A colour of 0, fully transparent black, counts as unset and keeps the current colour;
        // the alphas below have no such guard and always take the model's values.
        if (themeModel.getNormalBtnColor() != 0) keyColor = themeModel.getNormalBtnColor();
        if (themeModel.getSpecialBtnColor() != 0) specialKeyColor = themeModel.getSpecialBtnColor();
        btnAlpha = themeModel.getNormalKeyAlpha();
        darkBtnAlpha = themeModel.getDarkKeyAlpha();
        // parseColor throws IllegalArgumentException for a string it cannot parse; normal and
        // special text both get this one colour.
        textColor = specialTextColor = Color.parseColor(themeModel.getTextColor());
        invalidateAllKeys();
    }

    public void applyThemeStyle() { applyTheme(); }

    public void setKeyColor(int color) { keyColor = color; }
    public void setSpecialKeyColor(int color) { specialKeyColor = color; }
    public int getKeyColor() { return keyColor; }
    public void setBtnAlpha(int alpha) { btnAlpha = alpha; invalidateAllKeys(); }
    public void setDarkBtnAlpha(int alpha) { darkBtnAlpha = alpha; invalidateAllKeys(); }
    public void setAllBtnAlpha(int alpha) { btnAlpha = darkBtnAlpha = alpha; invalidateAllKeys(); }
    public int getBtnAlpha() { return btnAlpha; }
    public void setTextColors(int normal, int special) { textColor = normal; specialTextColor = special; }
    public void setKeyTextColors(int normal, int special) { setTextColors(normal, special); }
    public void setKeyBackgrounds(Drawable normal, Drawable special) { keyBackground = normal; specialKeyBackground = special; }
    public void setKeyDrawables(Drawable normal, Drawable special) { setKeyBackgrounds(normal, special); }
    public void setShiftDrawables(Drawable on, Drawable off) { shiftOn = on; shiftOff = off; }
    public void setSizeLevel(int level) { sizeLevel = level; }
    public int getSizeLevel() { return sizeLevel; }
    /** Gives every key the height (px). */
    public void setKeySize(int size) {
        // Only a ThemeKeyboard can re-row its keys; with any other keyboard the call just requests
        // a layout.
        if (getKeyboard() instanceof ThemeKeyboard) ((ThemeKeyboard) getKeyboard()).applyKeyHeight(size);
        requestLayout();
    }
    public void setKeySize(int size, ThemeModel model) { setThemeModel(model); setKeySize(size); }
    public void setKeyboardSize(int level) { setSizeLevel(level); requestLayout(); }
    public void setKeyboardSizeWithTheme(int level, ThemeModel model) { setThemeModel(model); applyTheme(); setKeyboardSize(level); }
    /** Marks the preview as a temporary (unsaved) look. */
    public void setTemp(boolean temp) { this.temp = temp; }

    public void refreshKeys() { invalidateAllKeys(); }
    public void refreshKeyboard() { invalidateAllKeys(); }
    public void updateKeyboard() { invalidateAllKeys(); }
    public void updateKeys() { invalidateAllKeys(); }
    public void redrawKeys() { invalidateAllKeys(); }
    public void refresh() { invalidateAllKeys(); }
    public void initKeys() { invalidateAllKeys(); }
    /**
     * With both backgrounds gone, onDraw falls back to filled rectangles in keyColor and
     * specialKeyColor; the shift drawables stay.
     */
    public void resetKeys() { keyBackground = specialKeyBackground = null; invalidateAllKeys(); }
    public void resetKeyboard() { resetKeys(); }
    public void applyKeyBackgrounds() { invalidateAllKeys(); }
    public void applyKeyDrawables() { invalidateAllKeys(); }
    public void applyKeyboardLayout() { requestLayout(); }

    @Override
    public void onDraw(Canvas canvas) {
        if (getBackground() != null) getBackground().draw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) return;
        paint.setTextAlign(Paint.Align.CENTER);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Example: KEYCODE_SHIFT is -1 and KEYCODE_DELETE is -5, so both draw with the special
            // colours and darkBtnAlpha, while a letter with code 97 does not.
            boolean special = key.codes.length > 0 && key.codes[0] < 0;
            // The shift key takes shiftOn or shiftOff by the current shift state when that
            // drawable is set, and otherwise falls back like any other special key.
            Drawable bg = key.codes.length > 0 && key.codes[0] == Keyboard.KEYCODE_SHIFT && (isShifted() ? shiftOn : shiftOff) != null
                    ? (isShifted() ? shiftOn : shiftOff) : special ? specialKeyBackground : keyBackground;
            if (bg != null) {
                bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                // The same drawable object serves every key of its kind, so its bounds and alpha
                // are set again before each draw.
                bg.setAlpha(special ? darkBtnAlpha : btnAlpha);
                bg.draw(canvas);
            } else {
                paint.setColor(special ? specialKeyColor : keyColor);
                // setColor also replaces the alpha with the colour's own, so the key alpha must be
                // set after it.
                paint.setAlpha(special ? darkBtnAlpha : btnAlpha);
                // Keys without a drawable are rectangles inset 2 px per side, leaving a 4 px gap
                // between neighbours.
                canvas.drawRect(key.x + 2, key.y + 2, key.x + key.width - 2, key.y + key.height - 2, paint);
            }
            if (key.label != null) {
                paint.setColor(special ? specialTextColor : textColor);
                // Example: a 150 px key gets 60 px text with its baseline 97.5 px below the key's
                // top, roughly centring the glyphs.
                paint.setTextSize(key.height * 0.4f);
                canvas.drawText(key.label.toString(), key.x + key.width / 2f, key.y + key.height * 0.65f, paint);
            }
        }
    }
}
