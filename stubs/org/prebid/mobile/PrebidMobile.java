// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {
    public static void setPbsDebug(boolean debug) {}
    /**
     * Completion is always posted to the main thread with no request sent, whereas Prebid's
     * initializeSdk first asks its server for a status.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
    public interface SdkInitializationListener { void onInitializationComplete(); }
    /** Every ad unit's load: no bids. */
    public static void noBids(java.util.function.Consumer<org.prebid.mobile.api.exceptions.AdException> failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> failure.accept(
                new org.prebid.mobile.api.exceptions.AdException(org.prebid.mobile.api.exceptions.AdException.INTERNAL_ERROR, "No bids")));
    }
}
