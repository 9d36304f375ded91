// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;

public class PAGBannerAd {
    private View view;
    private PAGBannerAdInteractionListener listener;
    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        // An empty View; only clicks reach the listener, never onAdShowed as in the real SDK.
        PAGStandIn.answer(placementId, listener, () -> { PAGBannerAd ad = new PAGBannerAd(); ad.view = new View(PAGStandIn.context); ad.view.setOnClickListener(v -> { if (ad.listener != null) ad.listener.onAdClicked(); }); return ad; });
    }
    public void setAdInteractionListener(PAGBannerAdInteractionListener l) { listener = l; }
    public View getBannerView() { return view; }
    public void destroy() { view = null; }
}
