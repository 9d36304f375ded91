// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

/** No network here: initialize reports completion; a load answers by its ad unit id (see answer). */
public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    /**
     * Does nothing in this stub, while the SDK starts its initialization here.
     */
    public static void initialize(Context context) {}
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new com.google.android.gms.ads.initialization.InitializationStatus());
    }
    public static String getVersion() { return "0.0.0-standin"; }
    /**
     * Ignored in this stub, while the SDK mutes ad audio.
     */
    public static void setAppMuted(boolean muted) {}
    public static void setRequestConfiguration(RequestConfiguration config) { configuration = config; }
    public static RequestConfiguration getRequestConfiguration() { return configuration; }

    /** Answers a load later on the main looper, as the SDK does: ad units of the AdMob form (ca-app-pub-...) load,
     *  any other id is refused as an invalid request. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.startsWith("ca-app-pub-")) loaded.run();
            else failed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads"));
        });
    }
}
