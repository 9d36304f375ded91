// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public enum LogLevel { Debug }
    /**
     * These setters store nothing, while the OpenWrap SDK keeps the settings for its ad requests.
     */
    public static void setLogLevel(LogLevel level) {}
    public static void setApplicationInfo(POBApplicationInfo info) {}
    public static void setCoppa(boolean coppa) {}
    /** Every load: no ads. */
    public static void noAds(java.util.function.Consumer<POBError> failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> failure.accept(new POBError(1002, "No ads available")));
    }
}
