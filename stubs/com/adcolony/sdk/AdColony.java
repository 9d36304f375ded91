// Stand-in for the AdColony SDK 4.x (not served by the registry): only the members the code calls; requests are not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId) { return true; }
    public static boolean configure(Application application, AdColonyAppOptions options, String appId) { return true; }
    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        // Options are dropped here, unlike the SDK.
        return requestInterstitial(zoneId, listener);
    }
    /**
     * Drops the listener, so onReward never fires, unlike the SDK.
     */
    public static boolean setRewardListener(AdColonyRewardListener listener) { return true; }
}
