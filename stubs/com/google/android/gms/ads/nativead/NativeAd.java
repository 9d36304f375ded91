// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

/** A loaded native ad with fixed texts; binding it to a NativeAdView reports to its AdListener. */
public class NativeAd {
    final AdListener listener;
    private final MediaContent media = new MediaContent();
    public NativeAd(AdListener listener) { this.listener = listener; }
    public String getHeadline() { return "AdMob native headline"; }
    public String getBody() { return "AdMob native body"; }
    public String getAdvertiser() { return "AdMob advertiser"; }
    public String getCallToAction() { return "Open"; }
    public String getPrice() { return "Free"; }
    public Image getIcon() { return new Image(); }
    public MediaContent getMediaContent() { return media; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
    public void destroy() {}
    public interface OnNativeAdLoadedListener { void onNativeAdLoaded(NativeAd ad); }
    /**
     * getUri always gives null in this stub, while the SDK gives the image's URI.
     */
    public static class Image { public Drawable getDrawable() { return new ColorDrawable(0xFF4CAF50); } public android.net.Uri getUri() { return null; } }
}
