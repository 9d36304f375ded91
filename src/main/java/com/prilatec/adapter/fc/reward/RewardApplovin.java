/*
 * Adapts the AppLovin SDK to RewardModule. loadReward gets an SDK instance for the entry's adcode,
 * applies consent and age settings, starts a 5-second timeout and initializes the SDK. The
 * initialization callback then preloads an incentivized interstitial for the entry's pubid. Load
 * success and load failure both pass through stopTimer, which cancels the timer and reports
 * whether the timeout has already fired, so a late SDK result after a timeout is not reported.
 * During Show, the reward listener sets isComplete, and the playback-end listener reads it to
 * report completed or skipped.
 */
package com.prilatec.adapter.fc.reward;

import android.app.Activity;

import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardModule;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RewardApplovin {
    private String TAG = "b45c4d16-fa13-11e9-9e1d-02c31b446301";

    private RewardModule mReward;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private Activity mActivity;

    private AppLovinSdk appLovinSdk;
    private AppLovinIncentivizedInterstitial applovinReward;

    private AdEntry adEntry = null;
    private AdOption adOpt = null;
    private ARPMEntry mLabelEntry;
    private String APP_ID = null;
    private String ZONE_ID = null;
    /**
     * Set only by the timer's UI-thread runnable. stopTimer returns it so that late SDK callbacks
     * can be dropped.
     */
    private boolean isFailedbyTimeout = false;
    /**
     * Set by userRewardVerified and read when video playback ends.
     */
    private boolean isComplete = false;

    /**
     * An empty adcode fails at once, before the timer starts, so nothing needs stopping. Otherwise
     * TAG is returned immediately, and the outcome arrives later from the timer or from the load
     * listener.
     */
    public String loadReward(RewardModule mReward, AdEntry adEntry, ARPMEntry mLabelEntry) {
        this.mReward = mReward;
        this.adEntry = adEntry;
        adOpt = AdOption.getInstance();
        this.mLabelEntry = mLabelEntry;

        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();
        mActivity = this.mReward.getCurrentActivity();
        if (APP_ID.equals("")) {
            new BMAdError(121).printMsg();
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            return TAG;
        }

        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity.getApplicationContext());
        appLovinSdk = AppLovinSdk.getInstance(APP_ID, settings, mActivity.getApplicationContext());
        // Consent and age settings are applied before initializeSdk, so the SDK's first request
        // already carries them.
        new GDPRSettings(mActivity.getApplicationContext()).setApplovin();

        // Ad 설정 COPPA
        if (adOpt.isChildDirected()) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mActivity.getApplicationContext());
        } else {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mActivity.getApplicationContext());
        }

        // The timer starts before initializeSdk, so the 5-second limit covers SDK initialization
        // as well as the preload.
        startTimer();
        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {


                // Preloading waits until initialization has completed.
                appLovinAdLoad();
            }
        });

        return TAG;
    }

    /**
     * An empty pubid, or any exception from create or preload, goes through callLoadFail, so a
     * failure that comes after the timeout is not reported a second time.
     */
    private void appLovinAdLoad() {
        try {
            if (!ZONE_ID.equals("")) {
                applovinReward = AppLovinIncentivizedInterstitial.create(ZONE_ID, appLovinSdk);
                // applovinReward holds the ad object from this point on, before the preload result
                // arrives. The timeout runnable sets it back to null.
                applovinReward.preload(appLovinAdLoadListener);
            } else {
                new BMAdError(121).printMsg();
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        } catch (Exception e) {
            new BMAdError(301).printMsg(TAG, e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    public AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "reward AD adReceived");
            // stopTimer returns true only if the timeout has already reported a failure. In that
            // case this late fill is ignored and loadAd is not called.
            if (!stopTimer()) {
                FCLog.write(TAG, "valid load callback");
                // nSuccesCode is set before loadAd, so the module has this adapter's TAG when it
                // is told of the fill.
                mReward.nSuccesCode = TAG;
                mReward.loadAd(adEntry);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            LogUtil.write_Log(TAG, "failedToReceiveAd errorCode: " + errorCode);
            new BMAdError(301).printMsg(TAG, String.valueOf(errorCode));

            // Error code 204 is reported as no-fill and every other code as a general failure.
            // Both go through callLoadFail so that the timeout check applies.
            if (errorCode == 204) {
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    public AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "videoPlaybackBegan");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            LogUtil.write_Log(TAG, "videoPlaybackEnded");
            // The outcome depends on whether userRewardVerified ran before playback ended, not on
            // the percentViewed or fullyWatched arguments.
            if(!isComplete){
                LogUtil.write_Log(TAG, "Reward Ad Dismissed With Skipped");
                mReward.loadSkipped(adEntry);
            }else{
                LogUtil.write_Log(TAG, "Reward Ad Dismissed With Completion");
                mReward.loadCompleted(adEntry);
            }
        }
    };

    public AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "adDisplayed");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "adHidden");
            // The close is reported separately from the completed or skipped result that was sent
            // when playback ended.
            mReward.loadClosed(adEntry);
        }
    };

    public AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            LogUtil.write_Log(TAG, "adClicked");
            mReward.loadClicked(adEntry);
        }
    };

    public AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(TAG, "userOverQuota");
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(TAG, "userRewardRejected");
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
            LogUtil.write_Log(TAG, "userRewardVerified");
            // Only verification marks completion. The over-quota, rejected and validation-failed
            // callbacks leave isComplete unchanged.
            isComplete = true;
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
            LogUtil.write_Log(TAG, "validationRequestFailed");
        }
    };


    /**
     * Every load failure after the timer has started goes through here. If the timeout has already
     * fired, the failure is dropped, because the module was told of a failure at that time.
     */
    private void callLoadFail(String failType){
        if(!stopTimer()){
            mReward.loadFailed(failType, adEntry);
        }
    }

    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the failure is posted to the
                // activity's UI thread. Nulling applovinReward there keeps Show from playing an ad
                // that arrives afterwards.
                mActivity.runOnUiThread(
                        new Runnable() {
                            public void run() {
                                isFailedbyTimeout = true;
                                applovinReward = null;
                                new BMAdError(120).printMsg();
                                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                                FCLog.write(TAG, "timer failed");
                            }
                        });
            }
        };

        mTimer = new Timer();
        // Fires once after 5000 ms unless stopTimer cancels it first.
        mTimer.schedule(mTimerTask, 5000);
    }

    //true고 값 리턴시 time over로 실패한후 로드작업 중단
    private boolean stopTimer() {
        // Can be called repeatedly: both fields are nulled after cancelling, so a second call only
        // returns the flag.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        return isFailedbyTimeout;
    }

    /**
     * Plays only if the preload assigned an ad and the timeout has not cleared it. The application
     * context is passed to show, and showAd is reported right after the show call rather than from
     * adDisplayed.
     */
    public void Show() {

        if (applovinReward != null) {
            LogUtil.write_Log(TAG, "isAdShowing Show: ");
            applovinReward.show(mActivity.getApplicationContext(),
                    appLovinAdRewardListener,
                    appLovinAdVideoPlaybackListener,
                    appLovinAdDisplayListener,
                    appLovinAdClickListener);

            mReward.showAd(adEntry);
        }
    }
}
