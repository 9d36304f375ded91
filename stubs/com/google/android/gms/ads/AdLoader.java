// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder b;
    private AdLoader(Builder b) { this.b = b; }
    public void loadAd(AdRequest request) {
        LoadAdError e = MobileAds.check(b.adUnitId);
        if (e != null) { b.adListener.onAdFailedToLoad(e); return; }
        b.onLoaded.onNativeAdLoaded(new NativeAd(b.adListener));
    }
    public static class Builder {
        private final String adUnitId; private NativeAd.OnNativeAdLoadedListener onLoaded; private AdListener adListener;
        public Builder(Context context, String adUnitId) { this.adUnitId = adUnitId; }
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { onLoaded = l; return this; }
        public Builder withAdListener(AdListener l) { adListener = l; return this; }
        public Builder withNativeAdOptions(NativeAdOptions o) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
