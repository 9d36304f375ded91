// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder b;
    private AdLoader(Builder b) { this.b = b; }
    /**
     * This is always false, even while a load is pending, and withNativeAdOptions drops its
     * options, unlike the Google Mobile Ads SDK.
     */
    public boolean isLoading() { return false; }
    public void loadAd(AdRequest request) {
        MobileAds.answer(b.adUnitId, () -> { if (b.onLoaded != null) b.onLoaded.onNativeAdLoaded(new NativeAd(b.listener)); },
                e -> { if (b.listener != null) b.listener.onAdFailedToLoad(e); });
    }
    public static class Builder {
        private final String adUnitId; private NativeAd.OnNativeAdLoadedListener onLoaded; private AdListener listener;
        public Builder(Context context, String adUnitId) { this.adUnitId = adUnitId; }
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { onLoaded = l; return this; }
        public Builder withAdListener(AdListener l) { listener = l; return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
