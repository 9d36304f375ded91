/*
 * Wraps a RewardedVideoAtom for a RewardModule. loadReward stores the module, entry and context
 * and rejects the entry when its region doesn't match the device country. It then creates the ad,
 * registers a listener under the entry's uuid and starts loading. The listener forwards load,
 * show, click, complete, skip, close and failure events to the module with the stored AdEntry,
 * while open is only logged. Show, onPause and onResume pass straight to the ad and need
 * loadReward to have created it.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.reward.adop.RewardAtomListener;
import com.prilatec.adapter.fnc.reward.adop.RewardedVideoAtom;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.prilatec.sdk.userinfo.DeviceInfo;

public class RewardAtom {
    private   String              TAG                      = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";

    private RewardedVideoAtom mAtomReward;

    private RewardModule mReward;

    private AdEntry adEntry                                     = null;
    private ARPMEntry mLabelEntry                              = null;
    private AdOption             adOpt                                       = null;
    private Context              mContext;

    public RewardAtom() {

    }

    private RewardAtomListener atomListener = new RewardAtomListener() {
        @Override
        public void onClickAd() {
            FNCLog.write(TAG, "onClickAd");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onCloseAd() {
            FNCLog.write(TAG, "onCloseAd");
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onCompleteAd() {
            FNCLog.write(TAG, "onCompleteAd");
            mReward.loadCompleted(adEntry);
        }

        @Override
        public void onFailedAd() {
            FNCLog.write(TAG, "onFailedAd");
            new BMAdError(301).printMsg(TAG, "-");

            // An entry whose adcode is "noads" is reported as no-fill; any other adcode is
            // reported as a plain failure.
            if ("noads".equals(adEntry.getAdcode())) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onLoadAd() {
            FNCLog.write(TAG, "onLoadAd");
            // Records this adapter's tag as the one that filled before reporting the load.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }

        @Override
        public void onOpenAd() {
            FNCLog.write(TAG, "onOpenAd");
        }

        @Override
        public void onShowAd() {
            FNCLog.write(TAG, "onShowAd");
            // The module learns of the show from the ad's own show callback; onOpenAd reports
            // nothing.
            mReward.showAd(adEntry);
        }

        @Override
        public void onSkippedAd() {
            FNCLog.write(TAG, "onSkippedAd");
            mReward.loadSkipped(adEntry);
        }
    };

    public void Show() {
        FNCLog.write(TAG, "reward AD loaded.");

        mAtomReward.show();
    }

    public void onPause() {
        mAtomReward.onPause();
    }

    public void onResume() {
        mAtomReward.onResume();
    }

    public String loadReward(RewardModule reward, AdEntry adEntry, ARPMEntry labelEntry) {
        try {
            mLabelEntry = labelEntry;
            mReward = reward;

            adOpt = AdOption.getInstance();
            this.adEntry = adEntry;
            this.mContext = reward.getContext();

            DeviceInfo deviceInfo = new DeviceInfo(mContext);
            // Upper-cased before comparing with the entry's region, e.g. device "us" becomes "US"
            // and matches region "US".
            String deviceCountry = deviceInfo.getCountry().toUpperCase();
            // An empty region accepts every country; a mismatch, e.g. "JP" against "US", throws
            // and the catch below reports it as a failure.
            if (!this.adEntry.getRegion().isEmpty() && !deviceCountry.equals(this.adEntry.getRegion())) {
                throw new Exception("It isn't target region");
            }

            mAtomReward = new RewardedVideoAtom(reward.getContext(), this.adEntry);
            // The listener is set before loadAd is called, so load results have a listener to
            // reach.
            mAtomReward.setRewardAtomListener(adEntry.getUuid(), atomListener);
            mAtomReward.loadAd();

        } catch (Exception e) {
            // Any exception here, the region rejection included, is logged and turned into a
            // failure for the module.
            new BMAdError(300).printMsg(TAG, e.getMessage());

            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), this.adEntry);
        }
        // Returned on success and failure alike.
        return TAG;
    }

}
