// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the app and the Cocos2d-x plugin call.
// The stand-in has no ads to serve: a load reports "no ad" to the load listener.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import java.util.HashMap;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class AdPopcornSSPInterstitialAd {
    private IInterstitialLoadEventCallbackListener loadListener;
    private IInterstitialShowEventCallbackListener showListener;
    private IInterstitialEventCallbackListener eventListener;
    public AdPopcornSSPInterstitialAd(Context context) {}
    public void setPlacementId(String placementId) {}
    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener l) { loadListener = l; }
    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener l) { showListener = l; }
    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener l) { eventListener = l; }
    public void setCustomExtras(HashMap<String, Object> extras) {}
    public void setIsEndingInterstitial(boolean ending) {}
    public void setEndingMessage(String message) {}
    /**
     * Both listeners hear the failure at once, inside the call, while the real SDK answers only
     * after its ad request ends.
     */
    public void loadAd() {
        if (loadListener != null) loadListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
        if (eventListener != null) eventListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
    }
    public boolean isLoaded() { return false; }
    public void showAd() {
        if (showListener != null) showListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
        if (eventListener != null) eventListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad"));
    }
    public void destroy() {}
}
