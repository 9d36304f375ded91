/*
 * Keyboard whose reported height can be replaced after its keys are moved, because Keyboard
 * computes its own height once when it parses the layout.
 */
package com.pridabex.keyboard.activity;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/** A keyboard from a key-layout XML whose height callers may set after scaling its keys. */
public class ThemeKeyboard extends Keyboard {
    /**
     * -1 means unset, and getHeight then returns the parsed height.
     */
    private int keyboardHeight = -1;

    public ThemeKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    public void setKeyHeight(int height) { super.setKeyHeight(height); }

    /** Height after the callers scaled the keys (the lowest key's bottom edge). */
    public void setKeyboardHeight(int height) { keyboardHeight = height; }

    @Override
    public int getHeight() { return keyboardHeight > 0 ? keyboardHeight : super.getHeight(); }

    /** Gives every key the height and moves the rows under one another. */
    public void applyKeyHeight(int height) {
        int row = -1, lastY = Integer.MIN_VALUE, bottom = 0;
        for (Key key : getKeys()) {
            // Keys come in row order, so a new y starts the next row; example with height 100, the
            // third row gets y 200 and the keyboard height ends at 300.
            if (key.y != lastY) { row++; lastY = key.y; }
            key.height = height;
            key.y = row * height;
            bottom = key.y + height;
        }
        keyboardHeight = bottom;
    }

    public void updateKeyHeight(int height) { applyKeyHeight(height); }
}
