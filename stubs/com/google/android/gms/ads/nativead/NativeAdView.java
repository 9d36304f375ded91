// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Binding the ad records an impression; a click on the call-to-action view records a click. */
public final class NativeAdView extends FrameLayout {
    private View headline, body, icon, cta, price; private MediaView media;
    public NativeAdView(Context context) { super(context); }
    public View getHeadlineView() { return headline; }
    public void setHeadlineView(View v) { headline = v; }
    public View getBodyView() { return body; }
    public void setBodyView(View v) { body = v; }
    public View getIconView() { return icon; }
    public void setIconView(View v) { icon = v; }
    public View getCallToActionView() { return cta; }
    public void setCallToActionView(View v) { cta = v; }
    public View getPriceView() { return price; }
    public void setPriceView(View v) { price = v; }
    public MediaView getMediaView() { return media; }
    public void setMediaView(MediaView v) { media = v; }
    public void setNativeAd(NativeAd ad) {
        if (ad.listener == null) return;
        // Only the call-to-action view reports clicks in this stub, while the SDK tracks clicks on
        // every registered asset view.
        if (cta != null) cta.setOnClickListener(v -> ad.listener.onAdClicked());
        ad.listener.onAdImpression();
    }
    public void destroy() {}
}
