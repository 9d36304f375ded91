// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk;

import android.app.Activity;

import com.mobon.sdk.callback.InterstitialAdListener;

public class InterstitialAd {
    private InterstitialAdListener listener;
    public InterstitialAd(Activity activity) {}
    public InterstitialAd setType(Key.INTERSTITIAL_TYPE type) { return this; }
    public InterstitialAd setZoneId(String zoneId) { return this; }
    public InterstitialAd build() { return this; }
    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }
    public void load() { MobonSdk.noFill(() -> { if (listener != null) listener.onLoadedAdInfo(false, "No fill"); }); }
    public void show() {}
    public void close() {}
}
