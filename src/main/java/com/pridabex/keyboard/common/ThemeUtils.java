/*
 * Static helpers for the keyboard theme. The theme is a JSON string kept by KeyboardSettings:
 * parseTheme turns it into a ThemeModel, and saveThemeValue rewrites one key of it. Image files
 * are decoded into plain, 9-patch, state-list or gradient drawables. saveBitmap, resizeImage and
 * the folder helpers write, copy and prune the theme folders on disk. A Context is kept only after
 * init has been called, so the name-based getThemeModel and loadDrawableFromPath depend on init
 * running first. Many public methods are plain aliases that forward to one implementation.
 */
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
    /**
     * Set once by init. While it is null, getThemeModel(String, int) returns null and drawables
     * are built without Resources.
     */
    private static Context appContext;

    public interface ImageSaveCallback {
        void onImageSaved(boolean success);
    }

    static void init(Context context) {
        // The first call wins. The application context is kept so that no Activity is held by this
        // static field.
        if (appContext == null) appContext = context.getApplicationContext();
    }

    /**
     * Never returns null. A null or empty string gives an empty model, and malformed JSON is
     * logged and also gives an empty model. The from value only appears in the log line.
     */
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
        // Reads the stored string on every call, so the result always reflects the latest saved
        // data.
        return parseTheme(new KeyboardSettings(context).getThemeData(), from);
    }

    public static ThemeModel loadTheme(Context context, int from) { return getThemeModel(context, from); }

    /** The applied theme when it is the named one, else null. */
    public static ThemeModel getThemeModel(String themeName, int from) {
        // Returns null until init has supplied a context.
        if (appContext == null) return null;
        ThemeModel model = getThemeModel(appContext, from);
        // themeName must not be null. A model is returned only when its theme name matches
        // exactly.
        return themeName.equals(model.getThemeName()) ? model : null;
    }

    /** Sets one value of the applied theme. */
    public static void saveThemeValue(Context context, String key, String value) {
        // Read-modify-write of the whole stored JSON. put replaces any existing value for key, and
        // the full object is written back. If the stored data is malformed, the error is logged
        // and nothing is written.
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
        // Returns null for a null or empty path or a missing file. Otherwise the result is
        // whatever BitmapFactory.decodeFile returns.
        return TextUtils.isEmpty(path) || !new File(path).exists() ? null : BitmapFactory.decodeFile(path);
    }

    public static Drawable loadDrawableFromPath(String path) {
        Bitmap bitmap = decodeBitmap(path);
        // Before init, null is passed in place of Resources.
        return bitmap == null ? null : new BitmapDrawable(appContext == null ? null : appContext.getResources(), bitmap);
    }

    public static Drawable loadDrawable(String path) { return loadDrawableFromPath(path); }

    public static Drawable getDrawable(String path) { return loadDrawableFromPath(path); }

    /** A 9-patch image of the theme, or null when the file is missing or has no 9-patch chunk. */
    public static NinePatchDrawable loadDrawable(Context context, String path) {
        Bitmap bitmap = decodeBitmap(path);
        // Only a bitmap whose decoded data carries a chunk that NinePatch accepts is used. Any
        // other image gives null rather than a plain drawable.
        if (bitmap == null || bitmap.getNinePatchChunk() == null || !NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) return null;
        // Uses an empty padding Rect and no source name.
        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new android.graphics.Rect(), null);
    }

    public static NinePatchDrawable getNinePatchDrawable(Context context, String path) { return loadDrawable(context, path); }

    /**
     * Either argument may be null. With both null, the result has no states.
     */
    public static Drawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first state set that matches. The pressed
        // state must therefore be added before the empty set, which matches every state and would
        // otherwise always win.
        if (pressed != null) states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (normal != null) states.addState(new int[]{}, normal);
        return states;
    }

    public static Drawable createGradientDrawable(int startColor, int endColor) {
        // The first colour is at the top and the second at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    public static Drawable createGradient(int startColor, int endColor) { return createGradientDrawable(startColor, endColor); }

    /** Writes the bitmap to dir/fileName and reports on the caller's thread. */
    public static void saveBitmap(File dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality, ImageSaveCallback callback) {
        // Any exception, including a null bitmap or an unwritable file, ends as false. The result
        // of mkdirs is not checked, so a failed mkdirs only shows up as a failed write.
        boolean ok;
        dir.mkdirs();
        // Try-with-resources closes the file before the callback runs, so the callback sees a
        // finished file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            ok = bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Logger.e("saveBitmap " + e);
            ok = false;
        }
        // Runs on the calling thread, with no thread switch.
        if (callback != null) callback.onImageSaved(ok);
    }

    public static ThemeModel parseThemeModel(String json, int from) { return parseTheme(json, from); }
    public static ThemeModel loadThemeModel(Context context, int from) { return getThemeModel(context, from); }
    public static ThemeModel getCurrentTheme(Context context, int from) { return getThemeModel(context, from); }
    public static ThemeModel loadCurrentTheme(Context context, int from) { return getThemeModel(context, from); }

    public static void putString(Context context, String key, String value) { saveThemeValue(context, key, value); }

    public static Bitmap loadBitmap(String path) { return decodeBitmap(path); }
    public static Drawable drawableFromPath(String path) { return loadDrawableFromPath(path); }
    public static Drawable toDrawable(String path) { return loadDrawableFromPath(path); }
    public static NinePatchDrawable loadImage(Context context, String path) { return loadDrawable(context, path); }
    public static NinePatchDrawable loadNinePatch(Context context, String path) { return loadDrawable(context, path); }
    public static NinePatchDrawable loadKeyDrawable(Context context, String path) { return loadDrawable(context, path); }

    /**
     * Accepts forms such as #RRGGBB, #AARRGGBB and named colours. Color.parseColor throws
     * IllegalArgumentException for anything it cannot read.
     */
    public static int loadColor(Context context, String color) { return android.graphics.Color.parseColor(color); }

    public static Drawable createSelector(Drawable normal, Drawable pressed) { return createStateDrawable(normal, pressed); }
    public static Drawable createKeyDrawable(Drawable normal, Drawable pressed) { return createStateDrawable(normal, pressed); }
    /**
     * The int overload gives rounded colour fills, unlike the Drawable overload above.
     */
    public static Drawable createKeyDrawable(int color, int pressedColor) { return createTabDrawable(color, pressedColor); }
    public static Drawable createKeyStateDrawable(Drawable normal, Drawable pressed) { return createStateDrawable(normal, pressed); }

    /** A rounded fill in one colour, or the second colour while pressed. */
    public static Drawable createTabDrawable(int normalColor, int pressedColor) {
        // A border width of 0 means no stroke is set.
        return createStateDrawable(rounded(normalColor, 0, 0), rounded(pressedColor, 0, 0));
    }

    public static Drawable createButtonDrawable(int color, int pressedColor) { return createTabDrawable(color, pressedColor); }

    /**
     * Draws a 2 px border in borderColor around a fill of color.
     */
    public static Drawable createBorderDrawable(int color, int borderColor) { return rounded(color, borderColor, 2); }

    private static GradientDrawable rounded(int color, int borderColor, int border) {
        GradientDrawable d = new GradientDrawable();
        // Corner radius is 12 px, regardless of screen density.
        d.setCornerRadius(12);
        d.setColor(color);
        // The stroke is added only for a positive width.
        if (border > 0) d.setStroke(border, borderColor);
        return d;
    }

    /** Size of this screen against the 1080 px wide screen the themes are drawn for. */
    public static double getScale(Context context) { return context.getResources().getDisplayMetrics().widthPixels / 1080.0; }
    /**
     * Same ratio as getScale. For example, a 1440 px wide screen gives 1440 / 1080 = 1.333.
     */
    public static double getScaleRatio(Context context) { return getScale(context); }
    public static double getKeyboardScale(Context context) { return getScale(context); }

    /** Theme image set for the screen width: 1 (up to 720 px), 2 (up to 1080 px) or 3. */
    public static int getScaleType(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example widths: 720 gives 1, 1000 gives 2, and 1440 gives 3. The bounds are inclusive.
        return width <= 720 ? 1 : width <= 1080 ? 2 : 3;
    }

    /** Rescales an image file in place by ratio. */
    public static void resizeImage(String path, Bitmap.CompressFormat format, int quality, double ratio) {
        Bitmap source = decodeBitmap(path);
        // The file is left untouched if it is missing or undecodable, or if the ratio is 0,
        // negative or exactly 1.
        if (source == null || ratio <= 0 || ratio == 1) return;
        // Sizes are truncated. For example, 300x200 at 0.5 becomes 150x100. Math.max keeps at
        // least 1 px on each side, so a 2x2 image at 0.3 becomes 1x1.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * ratio)), Math.max(1, (int) (source.getHeight() * ratio)), true);
        File file = new File(path);
        // Overwrites the source file in the given format. Because no callback is passed, a failure
        // is only logged.
        saveBitmap(file.getParentFile(), file.getName(), scaled, format, quality);
    }

    public static void scaleImage(String path, Bitmap.CompressFormat format, int quality, double scale) { resizeImage(path, format, quality, scale); }

    public static void saveBitmap(File dir, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        saveBitmap(dir, fileName, bitmap, format, quality, null);
    }

    /** Copies the folder tree from into to, leaving out to itself when it lies inside from. */
    public static void copyFiles(Context context, String from, String to) { copyTree(new File(from), new File(to), new File(to)); }
    public static void copyThemeFiles(Context context, String from, String to) { copyFiles(context, from, to); }
    public static void saveThemeDir(Context context, String from, String to) { copyFiles(context, from, to); }
    public static void loadThemeDir(Context context, String from, String to) { copyFiles(context, from, to); }

    /**
     * Recursive copy that mirrors folders and files, keeping their names.
     */
    private static void copyTree(File from, File to, File skip) {
        // Without this check, copying into a folder inside from would find the new folder among
        // the children and keep copying into itself. For example, when copying /a to /a/b, the
        // entry /a/b is skipped.
        if (from.equals(skip)) return;
        if (from.isDirectory()) {
            // The target folder is made even when the source folder is empty.
            to.mkdirs();
            File[] children = from.listFiles();
            // listFiles returns null for a folder it cannot read. That folder's contents are then
            // skipped without an error.
            if (children != null) for (File child : children) copyTree(child, new File(to, child.getName()), skip);
        } else if (from.isFile()) {
            try {
                // Existing target files are overwritten.
                java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                // A failed file is logged, and the rest of the tree is still copied.
                Logger.e("copy " + from + " : " + e);
            }
        }
    }

    /**
     * Deletes children first, because File.delete does not remove a folder that still has
     * contents. Individual failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Under root (made if missing), deletes every theme folder but the one named (by name or path). */
    public static void deleteExceptFolder(Context context, String root, String keep) {
        // Making the root first means a first run lists an empty folder rather than failing.
        new File(root).mkdirs();
        File[] folders = new File(root).listFiles();
        // Only the last path segment is compared. For example, keep "/x/THEME/blue" keeps the
        // folder named "blue".
        String keepName = new File(keep).getName();
        // Plain files under root with other names are deleted too.
        if (folders != null) for (File folder : folders) if (!folder.getName().equals(keepName)) delete(folder);
    }

    /** The new theme's folder takes over from the old one, which is deleted. */
    public static void replaceTheme(Context context, String root, String oldName, String newName) {
        // Does nothing if there is no old name, or if old and new share a folder name (which would
        // delete the new theme). newName must not be null.
        if (oldName == null || oldName.isEmpty() || new File(oldName).getName().equals(new File(newName).getName())) return;
        // The old folder is looked up under root by its last segment only. The new folder is not
        // moved or touched.
        delete(new File(root, new File(oldName).getName()));
    }

    /**
     * usedPath is the old theme and newPath the new one.
     */
    public static void moveThemeFolder(Context context, String root, String usedPath, String newPath) { replaceTheme(context, root, usedPath, newPath); }
}
