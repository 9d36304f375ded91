/*
 * Callbacks that an interstitial ad sends on load, failure, show and close.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.BMAdError;

public interface InterstitialListener {
    void onLoadAd();
    void onLoadFailAd(BMAdError error);
    void onShowAd();
    void onCloseAd();
}
