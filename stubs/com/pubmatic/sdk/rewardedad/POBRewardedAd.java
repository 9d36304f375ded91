// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.rewardedad;

import android.content.Context;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;

public class POBRewardedAd {
    private POBRewardedAdListener listener;
    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) { return new POBRewardedAd(); }
    public void setListener(POBRewardedAdListener listener) { this.listener = listener; }
    public void loadAd() { OpenWrapSDK.noAds(e -> { if (listener != null) listener.onAdFailedToLoad(this, e); }); }
    /**
     * Always false, and show does nothing, so onReceiveReward never fires; in OpenWrap a loaded ad
     * reports ready and show plays it.
     */
    public boolean isReady() { return false; }
    public void show() {}
    public void destroy() {}
    public abstract static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {}
        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {}
        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {}
        public void onAdExpired(POBRewardedAd ad) {}
        public void onAdOpened(POBRewardedAd ad) {}
        public void onAdClosed(POBRewardedAd ad) {}
        public void onAdClicked(POBRewardedAd ad) {}
        public void onAppLeaving(POBRewardedAd ad) {}
        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {}
    }
}
