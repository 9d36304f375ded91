/*
 * Stores SDK values in one private SharedPreferences file and keeps each app code's values apart.
 * Every read and write puts a random UUID prefix before the key. The prefix is created the first
 * time an app code is seen and saved under the app code itself, so later instances with the same
 * code reuse it. When a key is absent, reads return false, -1 or the given default.
 */
package com.belnerex.sdk.greenp.v3.model.util

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class PreferenceManager(private val context: Context, private val appCode: String) {

    companion object {
        val DEVICE_ID = "g_device_id"
        val PRIVACY_CONSENT = "g_privacy_consent"

        val UAD_SPLASH_BANNER_FREQUENCY_DATE = "uad_frequency_date"
        val UAD_SPLASH_BANNER_FREQUENCY_COUNT = "uad_frequency_count"
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("com.belnerex.sdk.greenp", Context.MODE_PRIVATE)

    // Per-app prefix for all keys, created once and kept under the app code
    private var SUB_FIX_KEY: String = sharedPreferences.getString(appCode, null)
        ?: UUID.randomUUID().toString().also {
            // apply writes in the background, but the prefix is already held in this field, so
            // this instance uses it at once.
            sharedPreferences.edit().putString(appCode, it).apply()
        }

    fun getBoolean(key: String): Boolean = sharedPreferences.getBoolean(SUB_FIX_KEY + key, false)

    fun getInt(key: String): Int = sharedPreferences.getInt(SUB_FIX_KEY + key, -1)

    fun getString(key: String, default: String? = null): String? = sharedPreferences.getString(SUB_FIX_KEY + key, default)

    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(SUB_FIX_KEY + key, value).apply()
    }

    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(SUB_FIX_KEY + key, value).apply()
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(SUB_FIX_KEY + key, value).apply()
    }
}
