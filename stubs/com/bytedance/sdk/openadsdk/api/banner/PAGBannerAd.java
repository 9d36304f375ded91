// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class PAGBannerAd {
    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) { PAGSdk.noFill(listener::onError); }
    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);
    public abstract View getBannerView();
    public abstract void destroy();
}
