// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the app calls.
// The stand-in has no ads to serve: a load reports "no ad" (5002) to the listener.
package com.igaworks.ssp.part.video;

import android.content.Context;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private IRewardVideoAdEventCallbackListener listener;
    public AdPopcornSSPRewardVideoAd(Context context) {}
    public void setPlacementId(String placementId) {}
    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener l) { listener = l; }
    /**
     * The failure comes at once, inside loadAd, while the real SDK reports after its request.
     */
    public void loadAd() { if (listener != null) listener.OnRewardVideoAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "no ad")); }
    public boolean isReady() { return false; }
    public void showAd() { if (listener != null) listener.OnRewardVideoAdOpenFalied(); }
    public void onPause() {}
    public void onResume() {}
    public void destroy() { listener = null; }
}
