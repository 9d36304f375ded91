// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the Cocos2d-x plugin calls.
// The stand-in has no ads to serve: a load reports "no ad" to the listener.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPBannerAd extends FrameLayout {
    private IBannerEventCallbackListener listener;
    public AdPopcornSSPBannerAd(Context context) { super(context); }
    public void setPlacementId(String placementId) {}
    public void setAdSize(AdSize size) {}
    public void setRefreshTime(int seconds) {}
    public void setAutoBgColor(boolean auto) {}
    public void setBannerAnimType(BannerAnimType type) {}
    public void setMediationExtras(HashMap<String, Object> extras) {}
    public void setBannerEventCallbackListener(IBannerEventCallbackListener l) { listener = l; }
    /**
     * The listener hears the failure at once, inside loadAd, while the real SDK reports only after
     * its ad request ends.
     */
    public void loadAd() { if (listener != null) listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad")); }
    public void stopAd() {}
    public void onPause() {}
    public void onResume() {}
}
