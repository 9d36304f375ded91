package com.belnerex.sdk.pangle

import android.util.Log

// Tracer mode logs everything with level and extra info; debug mode logs only INFO messages.
fun up_print(msg: String, level: LogLevel? = LogLevel.DEBUG, extra: String? = null) {
    if ( UPanSetup.tracerMode ) {
        Log.d("upan", "${level?.raw} $msg${extra?.let { " ==> $it" } ?: ""}")
        return
    }
    // Outside tracer mode, only INFO messages print, and only in debug mode. extra is dropped
    // here.
    if ( UPanSetup.debugMode && level == LogLevel.INFO ) {
        Log.d("upan", msg)
    }
}
