/*
 * Builds the photo theme's JSON synchronously and hands it to the callback on the calling thread.
 */
package com.pridabex.keyboard.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Builds the theme of a user's photo: the "Default" folder under files/THEME keeps the picture, and the
 * theme JSON (keeping the applied theme's colours when asked) names that folder.
 */
public class ThemeDataLoader {
    public interface Callback {
        void onLoaded(String themeJson);
    }

    public void load(Context context, boolean keepColors, Callback callback) {
        File dir = new File(context.getFilesDir(), "THEME" + File.separator + "Default");
        // Creates the folder and any missing parents. A folder that already exists is left as it
        // is.
        dir.mkdirs();
        try {
            String current = new KeyboardSettings(context).getThemeData();
            // With keepColors set and a theme saved, every key of that theme is carried over.
            // Otherwise it starts from an empty object.
            JSONObject json = keepColors && !current.isEmpty() ? new JSONObject(current) : new JSONObject();
            // theme_name and dir always overwrite any carried values, so ThemeModel then resolves
            // image names inside Default.
            callback.onLoaded(json.put("theme_name", "Default").put("dir", dir.getAbsolutePath()).toString());
        } catch (JSONException e) {
            Logger.e("ThemeDataLoader " + e);
            // If the saved theme cannot be parsed, the callback still fires, with an empty string.
            callback.onLoaded("");
        }
    }
}
