// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;

/** Loads answer later on the main looper: an error before PAGSdk.init succeeded (-1) or for an empty placement (40006);
 *  placement ids of Pangle's numeric form load, any other ends in no fill (20001). */
public final class PAGStandIn {
    public static Context context;
    private PAGStandIn() {}
    public static <T> void answer(String placementId, PAGLoadListener<T> listener, java.util.function.Supplier<T> ad) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (context == null) listener.onError(-1, "sdk not initialized");
            else if (placementId == null || placementId.isEmpty()) listener.onError(40006, "invalid placement id");
            else if (placementId.matches("\\d+")) listener.onAdLoaded(ad.get());
            else listener.onError(20001, "no fill");
        });
    }
}
