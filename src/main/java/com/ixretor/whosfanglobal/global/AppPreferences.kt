/*
 * Wraps one private SharedPreferences file with typed get and put calls. Every write goes through
 * apply, which queues the write to disk and returns before it finishes. The login helpers are
 * fixed keys written through putString. getInstance keeps one instance and builds a new one only
 * when the application context differs.
 */
package com.ixretor.whosfanglobal.global

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, one SharedPreferences file. */
class AppPreferences private constructor(private val appContext: Context) {
    private val prefs: SharedPreferences = appContext.getSharedPreferences("whosfan_prefs", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * A missing key reads as null here, and as 0 in getLong and getInt.
     */
    fun getString(key: String): String? = prefs.getString(key, null)
    /**
     * SharedPreferences treats a null string value as removing the key.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun getLong(key: String): Long = prefs.getLong(key, 0L)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun getInt(key: String): Int = prefs.getInt(key, 0)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()

    /** The Whosfan login token read at start-up; null removes it. */
    fun setWhosfanToken(token: String?) = putString("whosfan_login_token", token)

    /** The SNS login the splash repeats silently; nulls remove it. */
    fun setUserInfo(loginType: String?, loginId: String? = null) {
        putString("login_type", loginType)
        putString("login_id", loginId)
    }

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        /** One instance per application. */
        @JvmStatic
        fun getInstance(context: Context?): AppPreferences = synchronized(this) {
            // The context must not be null, since !! throws NullPointerException on null.
            val app = context!!.applicationContext
            // The identity check reuses the instance only when it was built for this same
            // application context.
            instance?.takeIf { it.appContext === app } ?: AppPreferences(app).also { instance = it }
        }
    }
}

/**
 * Code that uses the name PrefsManager reaches this same class.
 */
typealias PrefsManager = AppPreferences
