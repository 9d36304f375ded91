package com.belnerex.sdk.greenp.v3

import com.google.gson.Gson

object JsonParser {
    @JvmStatic
    fun parseJson(gson: Gson, json: String, nullMessage: String): Any =
        gson.fromJson(json, StringMapTypeToken().type)
            ?: throw NullPointerException("$nullMessage must not be null")

}
