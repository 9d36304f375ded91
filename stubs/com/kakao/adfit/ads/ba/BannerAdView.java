// Stand-in for Kakao AdFit SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    private AdListener listener;
    public BannerAdView(Context context) { super(context); }
    /**
     * The client id is ignored here, while AdFit requests ads for that id.
     */
    public void setClientId(String clientId) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    /** 302: no ad. */
    public void loadAd() { new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailed(302); }); }
    public void destroy() {}
    public void pause() {}
    public void resume() {}
}
