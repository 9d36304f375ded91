// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headline, body, icon, cta; private MediaView media;
    public NativeAdView(Context context) { super(context); }
    public View getHeadlineView() { return headline; }
    public void setHeadlineView(View v) { headline = v; }
    public View getBodyView() { return body; }
    public void setBodyView(View v) { body = v; }
    public View getIconView() { return icon; }
    public void setIconView(View v) { icon = v; }
    public View getCallToActionView() { return cta; }
    public void setCallToActionView(View v) { cta = v; }
    public void setMediaView(MediaView v) { media = v; }
    public void setNativeAd(NativeAd ad) {}
    public void destroy() {}
}
