// Stand-in for the Pangle SDK (older TT API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError(20001, "no fill"));
    }
    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }
}
