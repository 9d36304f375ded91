/*
 * Starts the Prebid SDK with the application context and reports to a PrebidInitListener. A static
 * flag turns later calls into an immediate success.
 */
package prebidcore;

import android.app.Activity;

import org.prebid.mobile.PrebidMobile;

import prebidinit.PrebidInitListener;

/** The Prebid wrapper's entry: starts the Prebid SDK once and tells the listener. */
public class PrebidSdk {
    private static boolean initialized = false;

    public static void setDebugMode(boolean debug) {
        PrebidMobile.setPbsDebug(debug);
    }

    public static void init(Activity activity, PrebidInitListener listener) {
        if (initialized) {
            listener.onInitSuccess();
            return;
        }
        if (activity == null) {
            listener.onInitFailed("Activity is null");
            return;
        }
        // The completion callback carries no status, so it always counts as success; onInitFailed
        // is reached only for a null activity.
        PrebidMobile.initializeSdk(activity.getApplicationContext(), () -> {
            initialized = true;
            listener.onInitSuccess();
        });
    }
}
