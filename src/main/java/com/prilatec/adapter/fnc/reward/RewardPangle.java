/*
 * Loads and shows a rewarded ad through the Pangle SDK (PAGSdk) for a RewardModule. loadReward
 * takes the app id from the entry's adcode and the placement from its pubid, builds a
 * single-process config adjusted by GDPRSettings, and initializes the SDK. A successful init
 * callback then calls loadPangleAd. The loaded ad is kept in mPangleReward until Show attaches an
 * interaction listener, shows it once and drops the reference. isComplete carries the reward
 * outcome from the reward callbacks to onAdDismissed.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.util.HashMap;
import java.util.Map;

public class RewardPangle {

    private String TAG = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
    private String APP_ID = null;
    private String ZONE_ID = null;

    private RewardModule mReward;
    private ARPMEntry mLabelEntry;
    private AdEntry adEntry = null;

    private AdOption adOpt = null;

    /**
     * Holds at most one loaded ad; it is set in onAdLoaded and cleared as soon as Show has
     * displayed it.
     */
    private PAGRewardedAd mPangleReward = null;
    /**
     * Set by either reward callback and reset after each dismissal.
     */
    private boolean isComplete = false;

    private void loadPangleAd() {
        // loadPangleAd is called from the init success callback, so this check normally passes; if
        // it fails, a load failure is reported and no request is made.
        if (PAGSdk.isInitSuccess()) {
            FNCLog.write(TAG, "loadPangleAd init ok");

            PAGRewardedRequest request = new PAGRewardedRequest();
            // With server-side callbacks enabled, the option's cuid is sent as "user_id" in the
            // request's extra info.
            if (adOpt.getUseServerSideCallback()) {
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", adOpt.getCuid());
                request.setExtraInfo(map);
            }
            PAGRewardedAd.loadAd(ZONE_ID, request, new PAGRewardedAdLoadListener() {
                public void onError(int i, String s) {
                    FNCLog.write(TAG, "onError : " + ZONE_ID);
                    FNCLog.write(TAG, "errorMsg : " + s);

                    new BMAdError(301).printMsg(TAG, s);

                    // Error code 20001 is reported as TYPE_NOFILL; every other code is reported as
                    // TYPE_FAIL.
                    if (i == 20001) {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(),adEntry);
                    }else{
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                    // Stored before loadAd is reported, so a Show call made right after loadAd
                    // finds the ad.
                    mPangleReward = pagRewardedAd;
                    mReward.nSuccesCode = TAG;
                    mReward.loadAd(adEntry);
                }
            });
        } else {
            new BMAdError(301).printMsg(TAG, "unInitialized");
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }
    }

    public void Show() {
        // Show does nothing if no ad has loaded or if the loaded ad was already shown.
        if (mPangleReward != null) {
            mPangleReward.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                public void onAdClicked() {
                    FNCLog.write("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "onAdClicked");
                    mReward.loadClicked(adEntry);
                }

                public void onAdDismissed() {
                    FNCLog.write(TAG, "onAdDismissed");
                    // A dismissal after either reward callback reports completed; a dismissal with
                    // neither reports skipped. Closed is reported in both cases.
                    if (!isComplete) {
                        mReward.loadSkipped(adEntry);
                    } else {
                        mReward.loadCompleted(adEntry);
                    }
                    mReward.loadClosed(adEntry);
                    // Reset here so the next ad starts as not completed.
                    isComplete = false;
                }

                public void onAdShowed() {
                    FNCLog.write(TAG, "onAdShowed");
                }

                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    FNCLog.write(TAG, "onUserEarnedReward.");
                    isComplete = true;
                }

                public void onUserEarnedRewardFail(int i, String s) {
                    FNCLog.write(TAG, "onUserEarnedRewardFail. : " + s);
                    // A failed reward grant also marks the ad complete, so its dismissal is
                    // reported as completed, not skipped.
                    isComplete = true;
                }
            });
            mPangleReward.show(mReward.getCurrentActivity());
            // Cleared right after show, so each loaded ad is shown once and a second Show call
            // waits for a new load.
            mPangleReward = null;

            mReward.showAd(adEntry);
        }
    }

    public String loadReward(RewardModule rewardModule, AdEntry pAdEntry, ARPMEntry pLabelEntry) {
        try {
            mReward = rewardModule;
            adOpt = AdOption.getInstance();
            adEntry = pAdEntry;
            mLabelEntry = pLabelEntry;
            APP_ID = pAdEntry.getAdcode();
            ZONE_ID = pAdEntry.getPubid();

            // The adcode becomes the Pangle app id, and multi-process support is turned off.
            PAGConfig.Builder builder = new PAGConfig.Builder().appId(APP_ID).supportMultiProcess(false);
            GDPRSettings mGdpr = new GDPRSettings(mReward.getContext());
            // The builder returned by setPangleAds is the one built and passed to init.
            builder = mGdpr.setPangleAds(builder);

            PAGSdk.init(mReward.getContext(), builder.build(), new PAGSdk.PAGInitCallback() {
                public void success() {
                    FNCLog.write(TAG, "init Success");
                    loadPangleAd();
                }

                // An initialization failure is logged and reported as a plain load failure.
                public void fail(int i, String s) {
                    FNCLog.write(TAG, "init Fail : [" + i + "][" + s + "]");
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });


        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),pAdEntry);
        }
        // Returns TAG whether init was started or an exception was caught; results arrive through
        // the callbacks.
        return TAG;
    }
}
