/*
 * Saves the photo theme by handing the work to ThemeDataLoader and passing the listener's onSaved
 * on as its callback.
 */
package com.pridabex.keyboard.common;

import android.content.Context;

/** Saves the photo theme being edited; hands back the theme JSON to store (empty when it failed). */
public class ThemeSaver {
    public interface OnSaveListener {
        void onSaved(String themeJson);
    }

    public void save(Context context, boolean keepColors, OnSaveListener listener) {
        new ThemeDataLoader().load(context, keepColors, listener::onSaved);
    }
}
