// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /**
     * A new object on every call; the real SDK hands back one shared instance.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) { return new AppLovinSdk(); }
    public void initializeSdk(SdkInitializationListener listener) { listener.onSdkInitialized(new AppLovinSdkConfiguration() {}); }
    public AppLovinAdService getAdService() { return new AppLovinAdService(); }
    public interface SdkInitializationListener { void onSdkInitialized(AppLovinSdkConfiguration configuration); }
    /** 204: no fill. */
    public static void noFill(AppLovinAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (listener != null) listener.failedToReceiveAd(204); });
    }
}
