// Stand-in for the Unity Ads SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }
    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INTERNAL_ERROR }
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }
    private static boolean initialized;
    public static boolean isInitialized() { return initialized; }
    /**
     * Completes at once on the calling thread for any game id, while Unity Ads initializes
     * asynchronously and can fail.
     */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        initialized = true;
        if (listener != null) listener.onInitializationComplete();
    }
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill"));
    }
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Not ready");
    }
}
