/*
 * Turns a JSON string into a string-keyed map with Gson, throwing NullPointerException when Gson
 * returns null.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.Gson

object JsonParser {
    @JvmStatic
    fun parseJson(gson: Gson, json: String, nullMessage: String = "json"): Map<String, Any> =
        gson.fromJson<Map<String, Any>>(json, StringMapTypeToken().type)
            ?: throw NullPointerException("$nullMessage must not be null")

}
