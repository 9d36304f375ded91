// Stand-in for the ironSource mediation SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

/** 606 (banner), 1158 (interstitial) and 1058 (rewarded) are its no-fill codes. */
public class IronSource {
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedListener;
    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    /**
     * Reports that setup is done on the main thread without any network setup, and ignores the app
     * key.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) { post(listener::onInitializationComplete); }
    /**
     * Consent, metadata and the user id are ignored here, while the real SDK passes them on to its
     * ad networks.
     */
    public static void setConsent(boolean consent) {}
    public static void setMetaData(String key, String value) {}
    public static void setUserId(String userId) {}
    public static String getAdvertiserId(Context context) { return ""; }
    public static void onPause(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) { return new IronSourceBannerLayout(activity); }
    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        post(() -> { if (banner.listener != null) banner.listener.onBannerAdLoadFailed(new IronSourceError(606, "No fill")); });
    }
    public static void destroyBanner(IronSourceBannerLayout banner) {}
    public static void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }
    public static void loadInterstitial() {
        post(() -> { if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(1158, "No fill")); });
    }
    public static boolean isInterstitialReady() { return false; }
    public static InterstitialPlacement getInterstitialPlacementInfo(String name) { return new InterstitialPlacement(name); }
    /**
     * Does nothing here, while the real SDK opens a ready ad.
     */
    public static void showInterstitial(String placement) {}
    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) { rewardedListener = listener; }
    public static void loadRewardedVideo() {
        post(() -> { if (rewardedListener != null) rewardedListener.onRewardedVideoAdLoadFailed(new IronSourceError(1058, "No fill")); });
    }
    public static boolean isRewardedVideoAvailable() { return false; }
    public static void showRewardedVideo(String placement) {}
}
