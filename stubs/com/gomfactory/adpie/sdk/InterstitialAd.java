// Stand-in for AdPie SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;
    public InterstitialAd(Context context, String slotId) {}
    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    /**
     * Load always fails with code 100 on the main looper, and show does nothing.
     */
    public void load() { AdPieSDK.noAd(code -> { if (listener != null) listener.onAdFailedToLoad(code); }); }
    public void show() {}
    public interface InterstitialAdListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdDismissed();
        void onAdClicked();
        void onAdShown();
    }
}
