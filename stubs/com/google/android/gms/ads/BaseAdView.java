// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A load answers as MobileAds.answer says; a click on a loaded banner reports onAdClicked. */
public abstract class BaseAdView extends FrameLayout {
    private AdListener listener; private AdSize size; private String adUnitId;
    protected BaseAdView(Context context) { super(context); setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); }); }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public AdListener getAdListener() { return listener; }
    public void setAdSize(AdSize size) { this.size = size; }
    public AdSize getAdSize() { return size; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public String getAdUnitId() { return adUnitId; }
    /**
     * Gives a new ResponseInfo even before any load, where the SDK gives null until an ad has
     * loaded.
     */
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
    public void loadAd(AdRequest request) {
        MobileAds.answer(adUnitId, () -> { if (listener != null) listener.onAdLoaded(); }, e -> { if (listener != null) listener.onAdFailedToLoad(e); });
    }
    public void destroy() {}
    public void pause() {}
    public void resume() {}
}
