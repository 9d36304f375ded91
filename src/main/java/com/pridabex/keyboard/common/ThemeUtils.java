package com.pridabex.keyboard.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Theme helpers. A theme is a JSON object (stored by KeyboardSettings) whose file values are paths of
 * images in the theme's folder under files/THEME; the int argument of the loaders only tags the caller.
 */
public class ThemeUtils {
    private static Context appContext;

    public interface ImageSaveCallback {
        void onImageSaved(boolean success);
    }

    static void init(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
    }

    public static ThemeModel parseTheme(String json, int from) {
        try {
            return new ThemeModel(TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            Logger.e("parseTheme(" + from + ") " + e);
            return new ThemeModel(new JSONObject());
        }
    }

    /** The applied theme, or the default look when none is stored. */
    public static ThemeModel getThemeModel(Context context, int from) {
        return parseTheme(new KeyboardSettings(context).getThemeData(), from);
    }

    public static ThemeModel loadTheme(Context context, int from) { return getThemeModel(context, from); }

    /** The applied theme when it is the named one, else null. */
    public static ThemeModel getThemeModel(String themeName, int from) {
        if (appContext == null) return null;
        ThemeModel model = getThemeModel(appContext, from);
        return themeName.equals(model.getThemeName()) ? model : null;
    }

    /** Sets one value of the applied theme. */
    public static void saveThemeValue(Context context, String key, String value) {
        KeyboardSettings settings = new KeyboardSettings(context);
        try {
            String data = settings.getThemeData();
            JSONObject json = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            settings.setThemeData(json.put(key, value).toString());
        } catch (JSONException e) {
            Logger.e("saveThemeValue " + e);
        }
    }

    public static void updateThemeValue(Context context, String key, String value) { saveThemeValue(context, key, value); }

    public static Bitmap decodeBitmap(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists() ? null : BitmapFactory.decodeFile(path);
    }

    public static Drawable loadDrawableFromPath(String path) {
        Bitmap bitmap = decodeBitmap(path);
        return bitmap == null ? null : new BitmapDrawable(appContext == null ? null : appContext.getResources(), bitmap);
    }

    public static Drawable loadDrawable(String path) { return loadDrawableFromPath(path); }

    public static Drawable getDrawable(String path) { return loadDrawableFromPath(path); }

    /** A 9-patch image of the theme, or null when the file is missing or has no 9-patch chunk. */
    public static NinePatchDrawable loadDrawable(Context context, String path) {
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap == null || bitmap.getNinePatchChunk() == null || !NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) return null;
        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new android.graphics.Rect(), null);
    }

    public static NinePatchDrawable getNinePatchDrawable(Context context, String path) { return loadDrawable(context, path); }

    public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (normal != null) states.addState(new int[]{}, normal);
        return states;
    }

    public static Drawable createGradientDrawable(int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    public static Drawable createGradient(int startColor, int endColor) { return createGradientDrawable(startColor, endColor); }

    /** Writes the bitmap to dir/fileName and reports on the caller's thread. */
    public static void saveBitmap(File dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality, ImageSaveCallback callback) {
        boolean ok;
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            ok = bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Logger.e("saveBitmap " + e);
            ok = false;
        }
        if (callback != null) callback.onImageSaved(ok);
    }
}
