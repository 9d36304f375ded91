// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.api.PAGStandIn;
import java.util.List;

public class PAGNativeAd {
    private PAGNativeAdData data;
    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGStandIn.answer(placementId, listener, () -> { PAGNativeAd ad = new PAGNativeAd(); ad.data = new PAGNativeAdData(new View(PAGStandIn.context)); return ad; });
    }
    public PAGNativeAdData getNativeAdData() { return data; }
    /** Reports the ad shown; a click on a clickable or creative view reports a click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, PAGNativeAdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked());
        for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdClicked());
        listener.onAdShowed();
    }
}
