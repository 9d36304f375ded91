// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize; private String adUnitId; private AdListener adListener;
    public AdView(Context context) { super(context); setOnClickListener(v -> { if (adListener != null) adListener.onAdClicked(); }); }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize s) { adSize = s; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener l) { adListener = l; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
    public void loadAd(AdRequest request) {
        LoadAdError e = MobileAds.check(adUnitId);
        if (e == null) adListener.onAdLoaded(); else adListener.onAdFailedToLoad(e);
    }
    public void destroy() {}
    public void pause() {}
    public void resume() {}
}
