// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdListener listener; private AdSize size; private String adUnitId;
    protected BaseAdView(Context context) { super(context); }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void setAdSize(AdSize size) { this.size = size; }
    public AdSize getAdSize() { return size; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public void loadAd(AdRequest request) {
        MobileAds.noFill(() -> { if (listener != null) listener.onAdFailedToLoad(MobileAds.noFillError()); });
    }
    public void destroy() {}
    public void pause() {}
    public void resume() {}
}
