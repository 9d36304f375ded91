/*
 * Keeps three independent values in one private SharedPreferences file: the applied theme as a raw
 * JSON string, the memos as a JSON array of objects, and favourite package names as a JSON array
 * of strings. Every read parses the stored string again, and every write serialises the whole
 * collection back through apply(). Nothing is cached in memory, so two instances always see the
 * same data.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The keyboard's stored state: the applied theme (its JSON), the memos and the favourite apps. */
public class KeyboardSettings {
    private final SharedPreferences prefs;

    public KeyboardSettings(Context context) {
        // Runs every time a settings object is built, before the preferences are opened.
        ThemeUtils.init(context);
        prefs = context.getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE);
    }

    /** Kept for callers that open the store before writing; the preferences need no opening. */
    public void open() { }

    /**
     * Wipes all three stores at once: the theme, the memos and the favourites.
     */
    public void clear() { prefs.edit().clear().apply(); }

    /**
     * Returns an empty string, not null, when no theme has been saved, so callers test isEmpty.
     */
    public String getThemeData() { return prefs.getString("theme_data", ""); }
    public void setThemeData(String json) { prefs.edit().putString("theme_data", json).apply(); }
    /**
     * insert and saveTheme both overwrite the single stored theme. Only one theme is ever kept.
     */
    public void insert(String json) { setThemeData(json); }
    public void saveTheme(String json) { setThemeData(json); }
    public String getSavedTheme() { return getThemeData(); }
    public void clearTheme() { prefs.edit().remove("theme_data").apply(); }

    public String getThemeName() {
        try {
            // A missing theme_name gives "" through optString. An empty or unparseable stored
            // theme also gives "", through the catch.
            return new JSONObject(getThemeData()).optString("theme_name");
        } catch (JSONException e) {
            return "";
        }
    }

    private JSONArray memoArray() {
        try {
            // Corrupt memo data reads as an empty array instead of failing, so the next write
            // replaces it.
            return new JSONArray(prefs.getString("memos", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public ArrayList<MemoModel> getMemos() {
        JSONArray arr = memoArray();
        ArrayList<MemoModel> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Missing fields become "" through optString.
            list.add(new MemoModel(o.optString("title"), o.optString("content"), o.optString("time"), o.optString("favorite")));
        }
        return list;
    }

    /**
     * Counts by parsing the stored array, without building MemoModel objects.
     */
    public int getMemoCount() { return memoArray().length(); }

    public boolean hasMemo(String content) {
        // Matches on content only. Title, time and favourite flag are ignored.
        for (MemoModel m : getMemos()) if (m.getContent().equals(content)) return true;
        return false;
    }

    public void addMemo(String title, String content, String time, String favorite) {
        try {
            JSONArray arr = memoArray();
            // Appends at the end, so the list keeps insertion order. No duplicate check is made
            // here.
            arr.put(new JSONObject().put("title", title).put("content", content).put("time", time).put("favorite", favorite));
            prefs.edit().putString("memos", arr.toString()).apply();
        } catch (JSONException e) {
            Logger.e("addMemo " + e);
        }
    }

    public void deleteMemo(String content, String time) {
        JSONArray arr = memoArray(), kept = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Drops every memo whose content and time both match, so exact duplicates are removed
            // together. A memo with the same content but a different time is kept.
            if (!(o.optString("content").equals(content) && o.optString("time").equals(time))) kept.put(o);
        }
        prefs.edit().putString("memos", kept.toString()).apply();
    }

    public ArrayList<String> getFavoritePackages() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(prefs.getString("favorites", "[]"));
            for (int i = 0; i < arr.length(); i++) list.add(arr.getString(i));
        } catch (JSONException e) {
            // A parse failure is logged, and the names collected before it are returned, which is
            // usually an empty list.
            Logger.e("getFavoritePackages " + e);
        }
        return list;
    }

    public void addFavoritePackage(String packageName) {
        ArrayList<String> list = getFavoritePackages();
        // Keeps the list free of repeats: a name that is already present leaves storage untouched.
        if (list.contains(packageName)) return;
        list.add(packageName);
        prefs.edit().putString("favorites", new JSONArray(list).toString()).apply();
    }
}
