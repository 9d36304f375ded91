/*
 * Reads settings from a private SharedPreferences file whose name is found at runtime through
 * reflection. The name comes from a static field of com.belnerex.sdk.adsu.UAdConstant. Each public
 * reader first resolves that name, then reads a single string key from the file.
 */
package com.belnerex.sdk.greenp.v3

import android.content.Context
import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject

class UAdPreferences {

    companion object {
        // Preference file name is read by reflection from the UAd SDK's constants
        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        private fun getSharedPreferenceKey(context: Context): Any? {
            // Yields null when getClazz returns null; otherwise reads UAD_PACKAGE_NAME as a static
            // field.
            return ReflectionObject.getClazz("com.belnerex.sdk.adsu.UAdConstant")?.let{
                ReflectionObject(it, ObjType.STATE_STATIC_STANDARD)
            }?.getFieldValue("UAD_PACKAGE_NAME")
        }

        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        fun getAdmobKey(context: Context): String? {
            val sharedPreferenceKey = getSharedPreferenceKey(context)
            return context.getSharedPreferences(sharedPreferenceKey?.toString(), Context.MODE_PRIVATE)
                .getString("app_id", "")
        }

        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        fun getUAdDebugMode(context: Context): Boolean {
            val sharedPreferenceKey = getSharedPreferenceKey(context)
            return context.getSharedPreferences(sharedPreferenceKey?.toString(), Context.MODE_PRIVATE)
                .getString("debug", "false").toBoolean()
        }
    }
}
