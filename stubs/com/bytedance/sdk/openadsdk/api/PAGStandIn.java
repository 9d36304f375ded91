// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the pangle wrapper calls.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;

/** Loads answer at once: an error before PAGSdk.init succeeded or for an empty placement, else the ad. */
public final class PAGStandIn {
    public static Context context;
    private PAGStandIn() {}
    public static <T> void answer(String placementId, PAGLoadListener<T> listener, java.util.function.Supplier<T> ad) {
        if (context == null) listener.onError(-1, "sdk not initialized");
        else if (placementId == null || placementId.isEmpty()) listener.onError(40006, "invalid placement id");
        else listener.onAdLoaded(ad.get());
    }
}
