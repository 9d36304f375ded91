/*
 * Serializes a request object to a Gson JSON tree and flattens it into String values. A field
 * holding 3 becomes "3", a nested object becomes its JSON text such as {"a":1}, and null fields
 * are dropped. The receiver must serialize to a JSON object, or the cast fails.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.Gson
import com.google.gson.JsonObject

/** A request object (or map) as the flat String query map the API services take; nulls are left out. */
fun Any.toRequestMap(): Map<String, String> =
    (Gson().toJsonTree(this) as JsonObject).entrySet()
        .filter { !it.value.isJsonNull }
        .associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }

/**
 * A second name for toRequestMap, returning the same map.
 */
fun Any.toStringMap(): Map<String, String> = toRequestMap()

/** Parses json as T; a null result gives defaultValue. */
inline fun <reified T> Gson.parseJson(json: String, defaultValue: T): T =
    fromJson<T>(json, object : com.google.gson.reflect.TypeToken<T>() {}.type) ?: defaultValue
