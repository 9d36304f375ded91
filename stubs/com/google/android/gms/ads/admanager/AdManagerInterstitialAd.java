// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    private AdManagerInterstitialAd() {}
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        // Answered locally through MobileAds.answer, with no network request as the SDK makes.
        MobileAds.answer(adUnitId, () -> callback.onAdLoaded(new AdManagerInterstitialAd()), callback::onAdFailedToLoad);
    }
}
