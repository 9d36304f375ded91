// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionCallback callback;
    private PAGInterstitialAdInteractionListener listener;
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGStandIn.answer(placementId, listener, PAGInterstitialAd::new);
    }
    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback c) { callback = c; }
    public void setAdInteractionListener(PAGInterstitialAdInteractionListener l) { listener = l; }
    /** Shows and closes at once. */
    public void show(Activity activity) {
        if (callback != null) { callback.onAdShowed(); callback.onAdDismissed(); }
        if (listener != null) { listener.onAdShowed(); listener.onAdDismissed(); }
    }
}
