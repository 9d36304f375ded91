/*
 * Saves each value's toString text in preferences named after the SDK package, writing
 * asynchronously via apply. A null value removes the key.
 */
package com.belnerex.sdk.adsu

import android.content.Context

/** Values kept across runs in the SDK's private preferences, each as text. */
class AdDataStore(context: Context) {
    private val prefs = context.getSharedPreferences(UAdConstant.UAD_PACKAGE_NAME, Context.MODE_PRIVATE)

    fun getData(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun setData(key: String, value: Any?) {
        prefs.edit().putString(key, value?.toString()).apply()
    }
}
