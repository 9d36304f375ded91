// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public class Banners {
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) { Vungle.noServe(placementId, callback); }
    /**
     * Always false here, whereas Vungle's Banners reports whether a banner of that size is cached
     * for the placement.
     */
    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) { return false; }
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
        return null;
    }
}
