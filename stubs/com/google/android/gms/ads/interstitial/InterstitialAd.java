// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.*;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    @SuppressWarnings("unchecked")
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback cb) {
        MobileAds.answer(adUnitId, (AdLoadCallback<Object>) (AdLoadCallback<?>) cb, new InterstitialAd());
    }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }
    public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
    /** Shows and closes at once. */
    public void show(Activity activity) {
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
