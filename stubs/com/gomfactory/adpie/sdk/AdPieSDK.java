// Stand-in for AdPie SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class AdPieSDK {
    private static final AdPieSDK INSTANCE = new AdPieSDK();
    private boolean initialized;
    public static AdPieSDK getInstance() { return INSTANCE; }
    public boolean isInitialized() { return initialized; }
    /**
     * Only a flag is raised; no server is contacted.
     */
    public void initialize(Context context, String mediaId) { initialized = true; }
    /** 100: no ad. */
    static void noAd(java.util.function.IntConsumer failure) { new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> failure.accept(100)); }
}
