/*
 * Logs "[tag] msg" through Log.d under tag "uad" only in tracer mode; level is just a text prefix.
 */
package com.belnerex.sdk.adsu

import android.util.Log

fun u_print(tag: String, msg: String, level: LogLevel? = LogLevel.DEBUG, extra: String? = null) {
    val newMessage = String.format("[%s] %s", tag, msg)
    if (UAdSetup.tracerMode) {
        Log.d("uad", "${level?.raw} $newMessage" + (extra?.let { " ==> $it" } ?: ""))
    }
}
