// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public abstract class PAGNativeAd {
    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) { PAGSdk.noFill(listener::onError); }
    public abstract PAGNativeAdData getNativeAdData();
    public abstract void registerViewForInteraction(ViewGroup container, List<View> views, List<View> clickViews, View dislike, PAGNativeAdInteractionListener listener);
}
