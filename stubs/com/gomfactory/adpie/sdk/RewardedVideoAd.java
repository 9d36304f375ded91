// Stand-in for AdPie SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import com.gomfactory.adpie.sdk.videoads.FinishState;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    public RewardedVideoAd(Context context, String slotId) {}
    public void setAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
    /**
     * Load always fails with code 100 on the main looper, so no other callback is ever reached and
     * show does nothing.
     */
    public void load() { AdPieSDK.noAd(code -> { if (listener != null) listener.onRewardedVideoFailedToLoad(code); }); }
    public void show() {}
    public interface RewardedVideoAdListener {
        void onRewardedVideoLoaded();
        void onRewardedVideoFailedToLoad(int errorCode);
        void onRewardedVideoStarted();
        void onRewardedVideoClicked();
        void onRewardedVideoFinished(FinishState state);
    }
}
