/*
 * Debug and error logging under one shared tag, all of it silenced while the shared flag is false.
 */
package com.belnerex.sdk.greenp.v3

import android.util.Log

class GreenpLog {

    companion object {
        var flag = true
        private const val TAG = "GREENP"
        fun d(msg: String) {
            if (flag) Log.d(TAG, msg)
        }

        fun e(msg: String) {
            if (flag) Log.e(TAG, msg)
        }
    }
}
