/*
 * Callbacks of an app-open ad: load, failure, show, close and expiry.
 */
package com.prilatec.sdk.appopen;

import com.prilatec.sdk.BMAdError;

public interface AppOpenListener {
    void onLoadAd();
    void onLoadFailAd(BMAdError error);
    void onShowAd();
    void onCloseAd();
    void onExpireAd();
}
