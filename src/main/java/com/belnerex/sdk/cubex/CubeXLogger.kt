/*
 * Sends messages to Log.d under the tag cubex only while tracer mode is on, prefixed by the
 * level's raw text.
 */
package com.belnerex.sdk.cubex

import android.util.Log

fun cx_print(msg: String, level: LogLevel? = LogLevel.DEBUG, detail: String? = null) {
    if(CubeXSettings.tracerMode) {
        Log.d("cubex", "${level?.raw} $msg${if (detail == null) "" else " ==> $detail"}")
    }
}
