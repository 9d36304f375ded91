/*
 * Static wrappers over android.util.Log under one fixed tag. Debug, info and verbose output depend
 * on isDebug, while warnings and errors are always written.
 */
package com.pridabex.keyboard.common;

import android.util.Log;

/** Log lines of the keyboard screens under one tag. */
public class Logger {
    private static final String TAG = "Keyboard";
    /**
     * Public and mutable, so any caller can switch off the gated levels at run time.
     */
    public static boolean isDebug = true;

    public static void log(String msg) { if (isDebug) Log.d(TAG, msg); }
    public static void debug(String msg) { if (isDebug) Log.d(TAG, msg); }
    public static void info(String msg) { if (isDebug) Log.i(TAG, msg); }
    public static void trace(String msg) { if (isDebug) Log.v(TAG, msg); }
    public static void verbose(String msg) { if (isDebug) Log.v(TAG, msg); }
    public static void warn(String msg) { Log.w(TAG, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void error(String msg) { Log.e(TAG, msg); }
}
