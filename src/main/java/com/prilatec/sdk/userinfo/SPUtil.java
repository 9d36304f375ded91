/*
 * Typed get and set wrappers around one private SharedPreferences file, chosen when the object is
 * built.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences of the SDK ("BidmadPref" unless named). */
public class SPUtil {
    private final SharedPreferences pref;

    public SPUtil(Context context) { this(context, "BidmadPref"); }
    public SPUtil(Context context, String name) { pref = context.getSharedPreferences(name, Context.MODE_PRIVATE); }

    /**
     * Reading a key that was stored with the other type makes SharedPreferences throw
     * ClassCastException.
     */
    public String getData(String key, String def) { return pref.getString(key, def); }
    public boolean getData(String key, boolean def) { return pref.getBoolean(key, def); }
    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after it already sees the new value.
     */
    public void setData(String key, String value) { pref.edit().putString(key, value).apply(); }
    public void setData(String key, boolean value) { pref.edit().putBoolean(key, value).apply(); }
}
