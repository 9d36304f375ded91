/*
 * Converts any object to a string map by serialising it to JSON with Gson and parsing the JSON
 * back.
 */
package com.belnerex.sdk.greenp.v3.model.util

import com.google.gson.Gson

fun <T> T.toMap(): Map<String, String> {
    return this.let {
        val gson = Gson()
        gson.fromJson(gson.toJson(it), Map::class.java)
    } as Map<String, String>
}
