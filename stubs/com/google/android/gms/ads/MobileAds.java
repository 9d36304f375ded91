// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** No network here: initialize reports completion, every load ends in no fill. */
public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    public static void initialize(Context context) {}
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new com.google.android.gms.ads.initialization.InitializationStatus());
    }
    public static void setAppMuted(boolean muted) {}
    public static void setRequestConfiguration(RequestConfiguration config) { configuration = config; }
    public static RequestConfiguration getRequestConfiguration() { return configuration; }

    /** Delivers a load's no-fill on the main thread, as the SDK would. */
    static void noFill(Runnable failure) { new android.os.Handler(android.os.Looper.getMainLooper()).post(failure); }
    static LoadAdError noFillError() { return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"); }
}
