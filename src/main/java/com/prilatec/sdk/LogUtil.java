/*
 * Writes debug logs under one shared tag, and adds the prefix "[tag] " when a non-empty tag is
 * given.
 */
package com.prilatec.sdk;

import android.util.Log;

/** SDK log: written only while Common.setDebugging(true). */
public class LogUtil {
    public static void write_Log(String tag, String msg) {
        if (Common.isDEBUG()) Log.d(Common.LOG_NAME, (tag == null || tag.isEmpty() ? "" : "[" + tag + "] ") + msg);
    }
}
