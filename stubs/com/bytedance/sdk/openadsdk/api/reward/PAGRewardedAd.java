// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGRewardedAd {
    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) { PAGSdk.noFill(listener::onError); }
    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener listener);
    public abstract void show(Activity activity);
}
