/*
 * Turns an object into Gson JSON, URL-encoded as UTF-8, and returns null after logging on any
 * failure.
 */
package com.belnerex.sdk.adsu

import com.google.gson.Gson
import java.net.URLEncoder

open class ValueEncoder<T> {
    private val TAG = ValueEncoder::class.java.simpleName
    open fun encode(obj: T): String? {
        return try {
            // For example, {"a":1} becomes %7B%22a%22%3A1%7D.
            URLEncoder.encode(Gson().toJson(obj), "UTF-8")
        } catch (error: Exception) {
            u_print(TAG, "ValueEncoder Error.. : " + error.message, LogLevel.ERROR)
            if (UAdSetup.tracerMode) error.printStackTrace()
            null
        }
    }
}
