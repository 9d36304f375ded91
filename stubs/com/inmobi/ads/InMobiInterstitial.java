// Stand-in for the InMobi SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) { this.listener = listener; }
    public void load() { InMobiAdRequestStatus.noFill(s -> listener.onAdLoadFailed(this, s)); }
    /**
     * Does nothing here, while the real show() opens a loaded ad.
     */
    public void show() {}
    public String getCreativeId() { return ""; }
    public AdMetaInfo getAdMetaInfo() { return new AdMetaInfo(); }
}
