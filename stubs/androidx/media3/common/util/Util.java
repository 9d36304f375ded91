// Stand-in for androidx.media3.common.util.Util (media3 is not served).
package androidx.media3.common.util;

import android.content.Context;

public final class Util {
    private Util() {}

    public static String getUserAgent(Context context, String applicationName) {
        // Omits the app version and library tag that media3 adds.
        return applicationName + " (Linux; Android " + android.os.Build.VERSION.RELEASE + ")";
    }
}
