// Stand-in for the PubMatic OpenWrap SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no ads (1002).
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;

public class POBBannerView extends FrameLayout {
    private POBBannerViewListener listener;
    public POBBannerView(Context context) { super(context); }
    /**
     * The ids and sizes are dropped, so loadAd requests nothing; OpenWrap's banner uses them to
     * request a bid.
     */
    public void init(String publisherId, int profileId, String adUnitId, POBAdSize... sizes) {}
    public void setListener(POBBannerViewListener listener) { this.listener = listener; }
    public void loadAd() { OpenWrapSDK.noAds(e -> { if (listener != null) listener.onAdFailed(this, e); }); }
    public void destroy() {}
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {}
        public void onAdFailed(POBBannerView view, POBError error) {}
        public void onAdOpened(POBBannerView view) {}
        public void onAppLeaving(POBBannerView view) {}
        public void onAdClicked(POBBannerView view) {}
        public void onAdClosed(POBBannerView view) {}
    }
}
