// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the pangle wrapper calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionCallback callback;
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGStandIn.answer(placementId, listener, PAGInterstitialAd::new);
    }
    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback c) { callback = c; }
    /** Shows and closes at once. */
    public void show(Activity activity) {
        if (callback == null) return;
        callback.onAdShowed();
        callback.onAdDismissed();
    }
}
