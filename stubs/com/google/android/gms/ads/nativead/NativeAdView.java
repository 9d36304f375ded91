// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Binding the ad records an impression; a click on the call-to-action view records a click. */
public class NativeAdView extends FrameLayout {
    private MediaView mediaView; private View headlineView, bodyView, iconView, callToActionView, priceView;
    public NativeAdView(Context context) { super(context); }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView v) { mediaView = v; }
    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View v) { headlineView = v; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View v) { priceView = v; }
    public void setNativeAd(NativeAd ad) {
        if (ad.listener == null) return;
        if (callToActionView != null) callToActionView.setOnClickListener(v -> ad.listener.onAdClicked());
        ad.listener.onAdImpression();
    }
    public void destroy() {}
}
