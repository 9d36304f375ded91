// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;

public class POBInterstitial {
    private POBInterstitialListener listener;
    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {}
    public void setListener(POBInterstitialListener listener) { this.listener = listener; }
    public void setVideoListener(POBVideoListener listener) {}
    public void loadAd() { OpenWrapSDK.noAds(e -> { if (listener != null) listener.onAdFailedToLoad(this, e); }); }
    /**
     * Always false, and show does nothing, while in OpenWrap a loaded interstitial reports ready
     * and show displays it.
     */
    public boolean isReady() { return false; }
    public void show() {}
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {}
        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {}
        public void onAdFailedToShow(POBInterstitial ad, POBError error) {}
        public void onAdExpired(POBInterstitial ad) {}
        public void onAdOpened(POBInterstitial ad) {}
        public void onAdClosed(POBInterstitial ad) {}
        public void onAdClicked(POBInterstitial ad) {}
        public void onAppLeaving(POBInterstitial ad) {}
    }
    public abstract static class POBVideoListener {
        public void onVideoPlaybackCompleted(POBInterstitial ad) {}
    }
}
