// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();
    void onAdClosed();
    void onVideoStart();
    void onVideoComplete();
    void onAdFailedToShow(AdError error);
    void onUserEarnedReward(RewardItem item);
    void reportAdClicked();
    void reportAdImpression();
}
