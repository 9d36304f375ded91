/*
 * Wraps an AdPie rewarded video for a RewardModule. loadReward stores the module and entry,
 * initializes AdPieSDK if it is not yet initialized, then creates and loads a RewardedVideoAd
 * whose listener forwards each lifecycle event to the module. The same AdEntry is passed back with
 * every module call. Show needs a prior loadReward, since rewardedVideoAd is created there.
 */
package com.prilatec.adapter.fnc.reward;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;

import com.gomfactory.adpie.sdk.AdPieSDK;

public class RewardAdpie {

    /**
     * Fixed tag used for logs and errors; it is also written to the module's nSuccesCode on load
     * and returned by loadReward.
     */
    private   String              TAG                      = "c7923801-a94e-11ea-8e02-021baddf8c08";

    private RewardedVideoAd rewardedVideoAd;

    private RewardModule mReward;

    private AdEntry adEntry                                = null;
    private ARPMEntry mLabelInfo                          = null;
    private AdOption adOpt                            = null;
    
    public RewardAdpie() {}

    private RewardedVideoAd.RewardedVideoAdListener mRewardHandler = new RewardedVideoAd.RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoStarted() {
            FNCLog.write(TAG, "onRewardedVideoStarted");

        }

        @Override
        public void onRewardedVideoClicked() {
            FNCLog.write(TAG, "onRewardedVideoClicked");
            mReward.loadClicked(adEntry);

        }

        @Override
        public void onRewardedVideoFinished(FinishState state) {
            FNCLog.write(TAG, "onRewardedVideoFinished");
            // A completed video reports completion, a skipped or errored one reports a skip, and
            // any other state reports neither.
            switch (state) {
            case COMPLETED:
                mReward.loadCompleted(adEntry);
                break;
            case SKIPPED:
            case ERROR:
                mReward.loadSkipped(adEntry);
                break;
            default:
                break;
            }

            // Close follows the finish result in every state, so the module sees completion or
            // skip before close.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onRewardedVideoFailedToLoad(int errorCode) {
            FNCLog.write(TAG, "onRewardedVideoFailedToLoad : " + errorCode);

            new BMAdError(301).printMsg(TAG, String.valueOf(errorCode));
            // Error code 100 is reported as no-fill; any other code, e.g. 3, is reported as a
            // plain failure.
            if(errorCode == 100){
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

        }

        @Override
        public void onRewardedVideoLoaded() {
            FNCLog.write(TAG, "onRewardedVideoLoaded");    
            // Records this adapter's tag as the one that filled before the module is told the ad
            // loaded.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }

    };

    public void Show() {
        rewardedVideoAd.show();
        // showAd is reported right after show() is called, not from an SDK show callback.
        mReward.showAd(adEntry);
    }

    public String loadReward(RewardModule reward, AdEntry adEntry, ARPMEntry labelInfo) {
        try {
            adOpt = AdOption.getInstance();

            // Stored before any SDK call, so failures caught below and listener events have a
            // module and entry to report to.
            this.mReward = reward;
            this.adEntry = adEntry;
            this.mLabelInfo = labelInfo;

            // SDK initialization uses the entry's adcode, while the ad unit below uses its pubid.
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(reward.getContext(), this.adEntry.getAdcode());
            }

            rewardedVideoAd = new RewardedVideoAd(reward.getContext(), this.adEntry.getPubid());
            rewardedVideoAd.setAdListener(mRewardHandler);
            rewardedVideoAd.load();
            
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        // The tag is returned whether loading started or failed; load results arrive later through
        // the listener.
        return TAG;
    }

}
