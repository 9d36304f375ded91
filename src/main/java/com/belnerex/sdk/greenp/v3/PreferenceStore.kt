/*
 * Wraps one shared preferences file for several host apps by prefixing every key with a random
 * identifier tied to appCode, so values saved under different appCodes are kept apart. The
 * identifier is created once and persisted, so all getters and setters agree on the prefix across
 * restarts. Objects are stored as Gson JSON strings.
 */
package com.belnerex.sdk.greenp.v3

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.UUID

internal class PreferenceStore (private val context: Context, private val appCode: String) {
    private val sharedPreferences = context.getSharedPreferences(
        "com.belnerex.sdk.greenp", Context.MODE_PRIVATE
    )
    private val gson = Gson()

    /**
     * 앱 별 저장된 값을 각각 가지도록 appCode 사용하여 SUB_FIX_KEY 생성
     */
    private var SUB_FIX_KEY = sharedPreferences.getString(appCode, null) ?: run {
        // The appCode-to-UUID mapping is stored under the bare appCode key without a prefix, so
        // later instances reuse the same prefix.
        UUID.randomUUID().toString().apply {
            sharedPreferences.edit().putString(appCode, this).apply()
        }
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(SUB_FIX_KEY + key, value).apply()
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPreferences.getString(SUB_FIX_KEY + key, defaultValue)
    }

    fun saveInt(key: String, value: Int, commit: Boolean = false) {
        with(sharedPreferences.edit()) {
            putInt(SUB_FIX_KEY + key, value)
            // With commit = true the write is synchronous and blocks until done; otherwise apply
            // queues it asynchronously.
            if (commit) commit() else apply()
        }
    }

    fun getInt(key: String): Int {
        // A missing key reads as -1, so a stored -1 cannot be told apart from absence.
        return sharedPreferences.getInt(SUB_FIX_KEY + key, -1)
    }

    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(SUB_FIX_KEY + key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(SUB_FIX_KEY + key, false)
    }

    fun clearPreferenceKey(key: String) {
        sharedPreferences.edit().remove(SUB_FIX_KEY + key).apply()
    }

    fun <T> saveObject(key: String, value: T) {
        val json = gson.toJson(value)
        sharedPreferences.edit().putString(SUB_FIX_KEY + key, json).apply()
    }

    fun <R> getObject(key: String, clazz: Class<R>): R? {
        val json = sharedPreferences.getString(SUB_FIX_KEY + key, null)
        // An absent key yields null; otherwise the JSON is parsed straight into clazz.
        return json?.let { gson.fromJson(it, clazz) }
    }

    /**
     * PreferenceKey class
     */
    companion object {
        /**
         * 개인정보수집동의 여부를 담기위한 키값
         * */
        val PRIVACY_CONSENT = "g_privacy_consent"

        /**
         * 디바이스 ID값을 담기위한 키값
         * */
        val DEVICE_ID = "g_device_id"

        /**
         * UAD (신규) 서비스 배너 지면에서 사용될 값을 담기위한 키값
         * */
        val UAD_SPLASH_BANNER_FREQUENCY_DATE = "uad_frequency_date"
        val UAD_SPLASH_BANNER_FREQUENCY_COUNT = "uad_frequency_count"


        val EVENT_CATCH_PAGE = "g_event_catch_page"
        val EVENT_ATTENDANCE_CHECKABLE_INFO = "g_event_attendance_check_info"
        val EVENT_CATCH_FINAL_JOIN_DIFF_STATE = "g_event_catch_final_join_diff_state"
        val AD_REWARDED_INFO = "g_event_catch_ad_reward_info"
    }
}
