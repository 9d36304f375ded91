/*
 * RewardAtomActivity reports onOpenAd, onClickAd, onCompleteAd, onSkippedAd and onCloseAd through
 * this interface.
 */
package com.prilatec.adapter.fnc.reward.adop;

/** Events of the house rewarded video (RewardedVideoAtom and RewardAtomActivity). */
public interface RewardAtomListener {
    void onLoadAd();
    void onFailedAd();
    void onShowAd();
    void onOpenAd();
    void onClickAd();
    void onCompleteAd();
    void onSkippedAd();
    void onCloseAd();
}
