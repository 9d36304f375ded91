// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the app calls.
// The stand-in has no ads to serve: a load reports "no ad" to the listener.
package com.igaworks.ssp.part.nativead;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class AdPopcornSSPNativeAd {
    private INativeAdEventCallbackListener listener;
    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener l) { listener = l; }
    /**
     * The failure comes at once, inside loadAd, not after an ad request.
     */
    public void loadAd() { if (listener != null) listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad")); }
    public void destroy() { listener = null; }
}
