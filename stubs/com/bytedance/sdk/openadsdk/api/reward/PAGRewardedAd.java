// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener listener;
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        PAGStandIn.answer(placementId, listener, PAGRewardedAd::new);
    }
    public void setAdInteractionListener(PAGRewardedAdInteractionListener l) { listener = l; }
    /** Shows, grants the reward and closes at once. */
    public void show(Activity activity) {
        if (listener == null) return;
        listener.onAdShowed();
        listener.onUserEarnedReward(new PAGRewardItem());
        listener.onAdDismissed();
    }
}
