/*
 * Loads and shows a rewarded ad through PrebidSdk for a RewardModule. loadReward captures the
 * current activity, turns on SDK debug mode in debug builds and initializes the SDK. On init
 * success, loadPrebidReward creates the ad for the entry's adcode, maps its events to module calls
 * and starts loading. A reward is reported as completed when it is earned, not at close, and no
 * skipped event is ever reported.
 */
package com.prilatec.adapter.fnc.reward;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;

import prebidcore.PrebidSdk;

import prebidinit.PrebidInitListener;

import prebidad.PrebidRewardAd;
import prebidad.PrebidRewardListener;

public class RewardPrebid {

    private String TAG = "f797ee95-1172-11ed-a117-026864a21938";

    private RewardModule mReward;
    private PrebidRewardAd mPrebidReward;
    private AdEntry adEntry = null;
    private Activity mActivity = null;

    private void loadPrebidReward() {
        // A new ad object is created on every load and replaces the previous reference.
        mPrebidReward = new PrebidRewardAd(mActivity, adEntry.getAdcode());
        mPrebidReward.setEventListener(new PrebidRewardListener() {
            @Override
            public void onLoaded() {
                LogUtil.write_Log(TAG, "onLoaded");

                // nSuccesCode is set before loadAd is reported, so a show() from the listener
                // reaches this adapter.
                mReward.nSuccesCode = TAG;
                mReward.loadAd(adEntry);
            }

            @Override
            public void onDisplay() {
                LogUtil.write_Log(TAG, "onDisplay");
            }

            @Override
            public void onClosed() {
                LogUtil.write_Log(TAG, "onClosed");
                mReward.loadClosed(adEntry);
            }

            @Override
            public void onEarned() {
                // Completion is reported when the reward is earned; the close event reports only
                // loadClosed.
                LogUtil.write_Log(TAG, "onEarned");
                // 혜택제공
                mReward.loadCompleted(adEntry);
            }

            @Override
            public void onClicked() {
                LogUtil.write_Log(TAG, "onClicked");
                mReward.loadClicked(adEntry);
            }

            @Override
            public void onFailed(String s) {
                LogUtil.write_Log(TAG, "onFailed");

                new BMAdError(301).printMsg(TAG, s);
                // Only the exact message "SDK internal error" is reported as TYPE_NOFILL; any
                // other message is reported as TYPE_FAIL.
                if (s.equals("SDK internal error")) {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }
        });
        mPrebidReward.load();
    }

    public void Show() {
        // mPrebidReward is assigned when loading starts, not when onLoaded fires, so this check
        // only proves that a load was started.
        if (mPrebidReward != null) {
            // showAd is reported to the module before the ad's own show call.
            mReward.showAd(adEntry);
            mPrebidReward.show();
        }
    }

    public String loadReward(RewardModule rewardModule, AdEntry pAdEntry, ARPMEntry pLabelEntry) {
        try {
            mReward = rewardModule;
            // The activity current at load time is used both for SDK init and for creating the ad.
            mActivity = mReward.getCurrentActivity();
            adEntry = pAdEntry;

            if (Common.isDEBUG()) {
                PrebidSdk.setDebugMode(true);
            }

            PrebidSdk.init(mActivity, new PrebidInitListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.write_Log(TAG, "onInitSuccess");
                    loadPrebidReward();
                }

                @Override
                public void onInitFailed(String s) {
                    LogUtil.write_Log(TAG, "onInitFailed : " + s);
                    new BMAdError(300).printMsg(TAG, s);
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            });

        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
        return TAG;
    }
}
