// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract MediaContent getMediaContent();
    public abstract void destroy();
    public interface OnNativeAdLoadedListener { void onNativeAdLoaded(NativeAd ad); }
    public abstract static class Image { public abstract Drawable getDrawable(); }
    public interface MediaContent { VideoController getVideoController(); }
}
