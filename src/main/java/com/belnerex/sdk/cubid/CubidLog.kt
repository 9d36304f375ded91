package com.belnerex.sdk.cubid

import android.util.Log

/**
 * Output appears only while CuBidActivator.tracerMode is on; otherwise the call does nothing.
 */
fun c_print(
    msg: String,
    level: LogLevel? = LogLevel.DEBUG,
    extra: String? = null,
) {
    if (CuBidActivator.tracerMode) {
        // Example: message "init", level DEBUG, extra "ok" gives "<raw> init ==> ok".
        Log.d(
            "cubid", ""
                    + "${level?.raw} "
                    + msg
                    + (extra?.let {
                " ==> $it"
            } ?: "")
        )
    }
}
