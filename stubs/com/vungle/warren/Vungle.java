// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }
    private static boolean initialized;
    /**
     * Succeeds at once on the caller's thread without checking the app id, whereas Vungle's init
     * completes asynchronously.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }
    public static boolean isInitialized() { return initialized; }
    public static void updateConsentStatus(Consent status, String version) {}
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {}
    public static void loadAd(String placementId, LoadAdCallback callback) { noServe(placementId, callback); }
    public static boolean canPlayAd(String placementId) { return false; }
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
    }
    static void noServe(String placementId, LoadAdCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }
}
