// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
    void onAdShowed(); void onAdClicked(); void onAdDismissed();
    void onUserEarnedReward(PAGRewardItem item); void onUserEarnedRewardFail(int code, String message);
}
