// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static String appId;
    private static boolean child;
    public static void currentAudienceIsAChild() { child = true; }
    public static boolean isCurrentUserAChild() { return child; }
    public static boolean wasInitialized() { return appId != null; }
    public static String getAppId() { return appId; }
    public static void destroy() { appId = null; }
    /**
     * The context is ignored and success is always reported on the caller's thread, where Fyber
     * starts its SDK and may fail.
     */
    public static void initialize(Context context, String id, OnFyberMarketplaceInitializedListener listener) {
        appId = id;
        listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
    }
}
