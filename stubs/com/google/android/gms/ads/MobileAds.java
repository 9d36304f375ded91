// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration(-1);
    public static boolean initialized;
    public static void initialize(Context context) { initialized = true; }
    public static String getVersion() { return "0.0.0-standin"; }
    public static RequestConfiguration getRequestConfiguration() { return configuration; }
    public static void setRequestConfiguration(RequestConfiguration c) { configuration = c; }
    /** Ad units of the AdMob form load; any other id is refused as an invalid request. */
    static LoadAdError check(String adUnitId) {
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-") ? null : new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
    }
    public static void answer(String adUnitId, AdLoadCallback<Object> callback, Object ad) {
        LoadAdError e = check(adUnitId);
        if (e == null) callback.onAdLoaded(ad); else callback.onAdFailedToLoad(e);
    }
}
