/*
 * Reads and writes keys in the private SharedPreferences file keyboard_prefs, which every call
 * opens again. Each getter returns a fixed default for a missing key.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Keyboard preferences in one SharedPreferences file; an unset number reads as -1. */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("keyboard_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) { return prefs(context).getString(key, ""); }
    /**
     * A stored -1 can't be told apart from a missing key, and getLong behaves the same way.
     */
    public static int getInt(Context context, String key) { return prefs(context).getInt(key, -1); }
    public static long getLong(Context context, String key) { return prefs(context).getLong(key, -1); }
    public static boolean getBoolean(Context context, String key) { return prefs(context).getBoolean(key, false); }
    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void putString(Context context, String key, String value) { prefs(context).edit().putString(key, value).apply(); }
    public static void putInt(Context context, String key, int value) { prefs(context).edit().putInt(key, value).apply(); }
    public static void putLong(Context context, String key, long value) { prefs(context).edit().putLong(key, value).apply(); }
}
