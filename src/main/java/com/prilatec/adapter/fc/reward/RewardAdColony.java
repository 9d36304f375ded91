/*
 * Adapts the AdColony SDK to the RewardModule reward flow. loadReward configures AdColony with the
 * entry's adcode as app ID and its pubid as zone ID, installs a reward listener and requests an
 * interstitial. The interstitial listener then reports fill, no-fill, click and close back to the
 * module. Show acts only after onRequestFilled has stored the ad. A static isAdShowing flag is set
 * by Show and cleared by onClosed or onExpiring, and loadReward refuses to load while it is set.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;

public class RewardAdColony {
    /**
     * Returned from every loadReward call and copied into the module's nSuccesCode on fill, so it
     * serves as this adapter's identifier there.
     */
    private String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    private RewardModule mReward;

    private Activity mActivity;
    private AdColonyAppOptions appOptions;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AdColonyAdOptions adOptions;

    private AdEntry adEntry = null;

    /**
     * Static, so the guard spans every instance of this class in the process, not just this one.
     */
    private static boolean isAdShowing;

    private ARPMEntry mLabelEntry = null;
    private AdOption adOpt = null;
    private AdColonyInterstitial adColonyReward;


    /**
     * Any exception thrown while configuring, including the showing guard below, is caught and
     * reported as a TYPE_FAIL load failure. The result of the request itself arrives later through
     * listener.
     */
    public String loadReward(RewardModule mReward, AdEntry adEntry, ARPMEntry mLabelEntry) {
        mActivity = mReward.getCurrentActivity();

        this.mReward = mReward;
        adOpt = AdOption.getInstance();
        this.adEntry = adEntry;

        this.mLabelEntry = mLabelEntry;

        try {

            LogUtil.write_Log(TAG, "isAdShowing : " + isAdShowing);

            // While an ad from any instance is on screen, this throws, and the catch below reports
            // a load failure.
            if(isAdShowing){
                throw new Exception("AdColony Ads Showing");
            }

            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            LogUtil.write_Log(TAG, "APP_ID : " + APP_ID);
            LogUtil.write_Log(TAG, "ZONE_ID : " + ZONE_ID);
            appOptions = new AdColonyAppOptions().setKeepScreenOn(true);
            if (adOpt.isChildDirected()) {
                appOptions.setPrivacyFrameworkRequired("COPPA", true);
            }



            // The custom user ID goes into the same options object that is passed to configure, so
            // it has to be set before that call.
            if (adOpt.getUseServerSideCallback()) {
                appOptions.setUserID(adOpt.getCuid());
                LogUtil.write_Log(TAG, "Use Callback-To-Callback 서버");
            } else {
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback 서버");
            }

            // configure runs again on every load with the freshly built options, and the reward
            // listener is installed after it.
            AdColony.configure(mActivity, appOptions, APP_ID);

            AdColony.setRewardListener(new AdColonyRewardListener() {


                public void onReward(AdColonyReward reward) {
                    LogUtil.write_Log(TAG, "AdColony onReward 리워드 ");
                    // reward.success() alone decides between completed and skipped. Both report
                    // the adEntry captured when this load started.
                    if (reward.success()) {
                        LogUtil.write_Log(TAG, "OnCompleted");
                        mReward.loadCompleted(adEntry);
                    } else {
                        LogUtil.write_Log(TAG, "OnSkipped");
                        mReward.loadSkipped(adEntry);
                    }



                }
            });


            // The outcome comes back asynchronously through listener below, not through anything
            // returned here.
            AdColony.requestInterstitial(ZONE_ID,listener, adOptions);

        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        return TAG;
    }

    /**
     * Does nothing when no ad has been filled yet. An expired ad is not shown and is reported as a
     * TYPE_FAIL load failure instead.
     */
    public void Show() {
        if (adColonyReward != null) {
            if (!adColonyReward.isExpired()) {
                // The flag is set before show() so that any loadReward made during display is
                // refused.
                isAdShowing = true;
                LogUtil.write_Log(TAG, "isAdShowing Show: " + isAdShowing);
                adColonyReward.show();
                mReward.showAd(adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    }

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            LogUtil.write_Log(TAG, "onRequestFilled");

            // Kept for Show and for the expiry check in onResume.
            adColonyReward = ad;
            // The success code is set before loadAd, so the module already holds this adapter's
            // TAG when it is told of the fill.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }


        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            LogUtil.write_Log(TAG, "onRequestNotFilled : "+zone.getZoneID());
            new BMAdError(301).printMsg(TAG,zone.getZoneID());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            LogUtil.write_Log(TAG, "onRewardedVideoAdOpened");
            //ad opened
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            LogUtil.write_Log(TAG, "onExpiring");
            // Clears the shared flag so that a later loadReward is not refused.
            isAdShowing = false;
        }

        @Override
        public void onClicked (AdColonyInterstitial ad) {
            // ad click
            LogUtil.write_Log(TAG, "onClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            //ad closed
            LogUtil.write_Log(TAG, "OnClosed");
            // Clearing the flag here lets the next loadReward run. The module is told of the close
            // afterwards.
            isAdShowing = false;
            mReward.loadClosed(adEntry);
        }
    };

    public void onDestroy() {
        if (adColonyReward != null) {
            adColonyReward.destroy();
        }
    }

    public void onPause() {
        // don't need pause
    }

    /**
     * Re-requests with the stored zone ID when there is no ad or the ad has expired. A new fill
     * goes through onRequestFilled again, so loadAd is called again.
     */
    public void onResume() {
        if (adColonyReward == null || adColonyReward.isExpired()) {
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        }
    }

}
