/*
 * Both helpers log under Constant.LOG_NAME with the caller's tag and a space in front of the
 * message, so tag "Ad" with message "loaded" logs "Ad loaded".
 */
package ad.helper.openbidding;

import android.util.Log;

import com.prilatec.sdk.Common;

/** Log of the open-bidding helper: write only while debugging, exact always at its level (d/e). */
public class OBHLog {
    public static void write(String tag, String msg) {
        if (Common.isDEBUG()) Log.d(Constant.LOG_NAME, tag + " " + msg);
    }

    public static void exact(String tag, String msg, String level) {
        // Any level other than exactly "e", null included, logs at debug.
        if ("e".equals(level)) Log.e(Constant.LOG_NAME, tag + " " + msg);
        else Log.d(Constant.LOG_NAME, tag + " " + msg);
    }
}
