/*
 * Callbacks of a rewarded ad for load, failure, show, click, close, completion and skip.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.BMAdError;

public interface RewardListener {
    void onLoadAd();
    void onLoadFailAd(BMAdError error);
    void onShowAd();
    void onClickAd();
    void onCloseAd();
    void onCompleteAd();
    void onSkipAd();
}
