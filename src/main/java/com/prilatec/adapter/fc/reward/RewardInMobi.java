/*
 * Adapts the InMobi SDK to RewardModule. loadReward builds a consent JSON object and initializes
 * the SDK with the entry's adcode. The init callback then creates an InMobiInterstitial for the
 * entry's pubid, parsed as a long, and loads it. rewardAdEventListener reports fill, load failure,
 * click and close to the module. onRewardsUnlocked sets isComplete, which onAdDismissed reads to
 * report completed or skipped before closed.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONObject;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class RewardInMobi {
    private String TAG = "f32a2be4-476b-4ddb-85dc-27e98e81e111";

    private RewardModule mReward;

    private Activity mActivity;
    private JSONObject consentObject;

    private String APP_ID = null;
    private String ZONE_ID = null;

    private AdEntry adEntry = null;

    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;
    private InMobiInterstitial mRewardAd;
    /**
     * Set by onRewardsUnlocked and read when the ad is dismissed.
     */
    private boolean isComplete =false;


    public String loadReward(RewardModule mReward, AdEntry adEntry, ARPMEntry mLabelEntry) {
        this.mReward = mReward;
        adOpt = AdOption.getInstance();
        this.adEntry = adEntry;
        this.mLabelEntry = mLabelEntry;

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = this.mReward.getCurrentActivity();

        // The consent object marks GDPR consent as available and is handed to InMobiSdk.init
        // below.
        consentObject = new JSONObject();
        try{
            consentObject.put("gdpr_consent_available", true);
        }catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // init completes asynchronously. A non-null Error reports a TYPE_FAIL load failure;
        // otherwise loading starts from inside the callback.
        InMobiSdk.init(mActivity, APP_ID, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    new BMAdError(300).printMsg(TAG, error.getMessage());
                    mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                } else {
                    FCLog.write(TAG, "Init Successful");
                    inmobiLoadAd();
                }
            }
        });

        // TAG is returned before loading has begun, and the load result reaches the module only
        // through the listener.
        return TAG;
    }

    private void inmobiLoadAd(){
        try {
            FCLog.write(TAG, "load call");
            // Long.parseLong throws NumberFormatException for an empty or non-numeric pubid, and
            // the catch turns that into a TYPE_FAIL load failure.
            mRewardAd = new InMobiInterstitial(mActivity, Long.parseLong(ZONE_ID), rewardAdEventListener);
            mRewardAd.load();
        } catch (Exception e) {
            new BMAdError(301).printMsg(TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public void Show() {
        // mRewardAd is assigned as soon as loading starts, so the module's isLoaded result is also
        // required before show is called.
        if (mRewardAd != null && mReward.isLoaded()) {
            mRewardAd.show();
            mReward.showAd(adEntry);
        }
    }

    private InterstitialAdEventListener rewardAdEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            super.onAdDismissed(ad);
            FCLog.write(TAG, "onAdDismissed");
            // The completed or skipped result is sent before loadClosed, so the module already has
            // the outcome when it hears of the close.
            if(!isComplete){
                mReward.loadSkipped(adEntry);
            }else{
                mReward.loadCompleted(adEntry);
            }
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            super.onAdDisplayFailed(ad);
            FCLog.write(TAG, "onAdDisplayFailed");
            // A display failure is reported only as a close, with no completed or skipped result.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo metaInfo) {
            super.onAdDisplayed(ad, metaInfo);
            FCLog.write(TAG, "onAdDisplayed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            super.onAdWillDisplay(ad);
            FCLog.write(TAG, "onAdWillDisplay : " + ad.getCreativeId() + " / metaInfo : " + ad.getAdMetaInfo());
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            super.onRewardsUnlocked(ad, rewards);
            FCLog.write(TAG, "onRewardsUnlocked");
            // Each key and value is only logged. Any unlock, even with an empty map, sets
            // isComplete.
            for (Object key : rewards.keySet()) {
                Object reward = rewards.get(key);
                FCLog.write(TAG, "Unlocked " + reward + " " + key);
            }
            isComplete = true;
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            super.onUserLeftApplication(ad);
            FCLog.write(TAG, "onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            super.onAdClicked(ad, params);
            FCLog.write(TAG, "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo metaInfo) {
            super.onAdFetchSuccessful(ad, metaInfo);
            FCLog.write(TAG, "onAdFetchSuccessful");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            super.onAdLoadFailed(ad, status);
            FCLog.write(TAG, "onAdLoadFailed : " + status.getMessage() + "/ code : " + status.getStatusCode());
            new BMAdError(301).printMsg(TAG,status.getMessage() );

            // Only NO_FILL maps to TYPE_NOFILL; every other status code is reported as TYPE_FAIL.
            if(status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL){
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            }else{
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo metaInfo) {
            super.onAdLoadSucceeded(ad, metaInfo);
            FCLog.write(TAG, "onAdLoadSucceeded");
            // The success code is set before loadAd, so the module holds this adapter's TAG when
            // it is told of the fill.
            mReward.nSuccesCode = TAG;
            mReward.loadAd(adEntry);
        }
    };
}
